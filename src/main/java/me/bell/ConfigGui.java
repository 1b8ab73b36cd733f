/*
 * Shows an editing window with one row per stock setting (code, upper limit, lower limit, change
 * threshold) and ADD, DELETE and SAVE buttons on each row. Rows start from a copy of the caller's
 * list. ADD appends a blank row. DELETE drops one entry and rebuilds every row, so the indexes in
 * the DELETE commands match the list again. SAVE ignores the list: it reads the text fields row by
 * row, checks each code, writes the result as JSON through FileUtil and then ends the whole
 * process.
 */
package me.bell;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConfigGui extends JFrame {

	private static final long serialVersionUID = -6324130816194166022L;

	private List<SettingData> settingList = new ArrayList<SettingData>();

	private ConfigurationPanel mPanel;

	private StockBean bean;
	private JSONObject fileJson;
	String fCode = "";
	String fCount = "";
	String fCost = "";
	String fMax = "";
	String fMin = "";

	public ConfigGui(List<SettingData> settingList) {

		// The copy must exist before ConfigurationPanel is built below, because that constructor
		// reads settingList. ADD and DELETE then change only this list, although the SettingData
		// objects in it are the caller's own.
		this.settingList = new ArrayList<SettingData>(settingList);
		this.setTitle("Stock Code Config");
		this.setSize(800, 400);
		this.setResizable(false);
		mPanel = new ConfigurationPanel();
		this.add(mPanel,BorderLayout.CENTER);
	}
	/**
	 * Every button in every row registers this panel as its listener, so this one handler serves
	 * ADD, DELETE and SAVE.
	 */
	class  ConfigurationPanel extends JPanel implements ActionListener {
		private static final long serialVersionUID = 1L;
		private final JPanel mainPanel = new JPanel();
		
		public ConfigurationPanel () {
			BoxLayout mainGrid = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
			mainPanel.setLayout(mainGrid);
			for(int i=0;i<settingList.size();i++){
				mainPanel.add(createPanel(settingList.get(i),i));
			}
			this.add(mainPanel);
		}

		/**
		 * Builds one row. The position is baked into the DELETE command, so row 2 sends "del2".
		 * ADD and SAVE behave the same whichever row they sit on.
		 */
		public JPanel createPanel(SettingData data,int position) {

			JPanel linePanel = new JPanel();
			JTextField codeField = new JTextField(10);
			codeField.setText(data.getCode());
			codeField.addFocusListener(new JTextFieldHintListener("股票代码", codeField));

			JTextField maxField = new JTextField(8);
			maxField.setText(data.getMax().toString());
			maxField.addFocusListener(new JTextFieldHintListener("提示上限", maxField));

			JTextField minField = new JTextField(8);
			minField.setText(data.getMin().toString());
			minField.addFocusListener(new JTextFieldHintListener("提示下限", minField));

			JTextField warnField = new JTextField(8);
			warnField.setText(data.getWarn().toString());
			warnField.addFocusListener(new JTextFieldHintListener("提示涨幅", warnField));

			JButton addBtn = new JButton("ADD");

			addBtn.setActionCommand("add");

			addBtn.addActionListener(this);

			JButton delBtn = new JButton("DELETE");
			delBtn.setActionCommand("del"+position);
			delBtn.addActionListener(this);
			
			JButton saveBtn = new JButton("SAVE");
			saveBtn.setActionCommand("save");
			saveBtn.addActionListener(this);

			FlowLayout codeLayout = new FlowLayout();

			linePanel.setBackground(Color.decode("#dfdfdf"));
			linePanel.setLayout(codeLayout);
			// SAVE reads the fields by their index in the row, so these four must stay first and
			// in this order.
			linePanel.add(codeField);
			linePanel.add(maxField);
			linePanel.add(minField);
			linePanel.add(warnField);
			linePanel.add(addBtn);
			linePanel.add(delBtn);
			linePanel.add(saveBtn);

			return linePanel;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if("add".equals(e.getActionCommand())){
				// A row added here is placed in settingList too, so its DELETE finds it. SAVE reads
				// its values from the components on screen.
				SettingData data = new SettingData();
				settingList.add(data);
				// The layout only takes in the new row once it is validated and repainted.
				mainPanel.add(createPanel(data,settingList.size()-1));
				mainPanel.validate();
				mainPanel.repaint();
				mainPanel.updateUI();
			}
			if(e.getActionCommand().startsWith("del")){
				String command = e.getActionCommand();
				int position = Integer.parseInt(command.substring(3, command.length()));
				settingList.remove(position);
				// The whole panel is rebuilt rather than one row removed. Otherwise rows below
				// "del2" would keep their old numbers, and a later DELETE would remove the wrong
				// entry or run past the end of the list.
				ConfigGui.this.remove(mPanel);
				mPanel = new ConfigurationPanel();
				ConfigGui.this.add(mPanel,BorderLayout.CENTER);
				ConfigGui.this.revalidate();
				ConfigGui.this.repaint();
				showDialog("点SAVE才生效");
			}
			if("save".equals(e.getActionCommand())){
				List<SettingData> newSettingList = new ArrayList<SettingData>();
				for(int i=0;i<mainPanel.getComponentCount();i++) {
					Object obj=mainPanel.getComponent(i);
					if(obj instanceof JPanel){
						SettingData data = new SettingData();
						// fields by position in the row: code, max, min, warn
						for(int j=0;j<((JPanel) obj).getComponentCount();j++){
							Object component=((JPanel) obj).getComponent (j);
							if(component instanceof JTextField){
								String value = ((JTextField)component).getText();
								switch(j){
									case 0:
										// A bad code returns from the whole handler, so nothing is
										// written and the window stays open for correction.
										if(!validateCode(value)){
											return;
										}
										data.setCode(value);
										break;
									case 1:
										// An empty limit is stored as 0, which checkLimit treats
										// as switched off because it only alerts on limits above
										// zero. Text that is not a decimal makes the BigDecimal
										// constructor throw, and nothing is saved.
										if(value.isEmpty()){
											value="0";
										}
										data.setMax(new BigDecimal(value));
										break;
									case 2:
										if(value.isEmpty()){
											value="0";
										}
										data.setMin(new BigDecimal(value));
										break;
									case 3:
										if(value.isEmpty()){
											value="0";
										}
										data.setWarn(new BigDecimal(value));
										break;
								}
							}
						}
						if(null!=data&&null!=data.getCode()){
							newSettingList.add(data);
						}
					}
				}
				System.out.println(JSON.toJSONString(newSettingList));
				// This JSON array has the shape that TrayUpdate parses with JSON.parseArray at
				// startup.
				FileUtil.contentToTxt(JSON.toJSONString(newSettingList));
				// The dialog is modal, so exit happens only after it is closed. Exiting also
				// removes the tray icons and stops polling.
				showDialog("请手动重启程序!!!");
				dispose();
				System.exit(0);
			}
		}
	}

	/**
	 * Checks run from cheapest to the network call: empty, then an sz or sh prefix in any case,
	 * then HttpUtil.verifyCode on the colon form, where SZ000014 becomes SZ:000014. Input shorter
	 * than two characters fails the prefix test first, so the substrings never go out of range.
	 */
	private boolean validateCode(String value) {
		if(value.isEmpty()){
			showDialog("第一个框不能为空");
			return false;
		}
		if(!value.toLowerCase().startsWith("sz")&&!value.toLowerCase().startsWith("sh")){
			showDialog("代码需以SZ、SH开头");
			return false;
		}
		if(HttpUtil.verifyCode(value.substring(0, 2)+":"+value.substring(2, value.length()))){
			return true;
		} else {
			showDialog("代码输入有误");
			return false;
		}
	}

	/**
	 * With a null parent the dialog is centred on screen, and the call blocks until it is
	 * dismissed.
	 */
	void showDialog(String msg){
		JOptionPane.showMessageDialog(null, msg, "STOCK",
				JOptionPane.INFORMATION_MESSAGE);
	}

}

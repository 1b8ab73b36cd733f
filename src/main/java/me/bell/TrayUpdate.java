/*
 * Starts the program: the constructor loads saved settings, or falls back to one default code,
 * builds a pipe-separated query string and places two tray icons per stock. A separate thread
 * polls every two seconds. On each poll, HttpUtil.StockHttp fetches all the quotes and checkLimit
 * matches each quote to its setting, shows alert windows and redraws both icons: one shows the
 * integer part of the price and the other its first two decimals, coloured by the sign of the
 * day's change. Static fields are shared between the polling thread and the menu handlers.
 */
package me.bell;

import com.alibaba.fastjson.JSON;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TrayUpdate implements Runnable, ActionListener {
	/**
	 * Query string for all codes; settings SZ000014 and SH600000 give "SZ:000014|SH:600000|".
	 */
	public static String code;
	public static ArrayList<StockData> list;
	public static StringToImage formatImg = new StringToImage();
	/**
	 * Set once the local hour reaches 15. Nothing here sets it back, so a run started after 15:00
	 * polls only once.
	 */
	public static boolean isStop = false;
	public static List<SettingData> settingList = new ArrayList<SettingData>();

	/**
	 * The constructor runs on the main thread, so icons exist before polling starts. Any startup
	 * exception leaves main without starting the thread.
	 */
	public static void main(String[] args) throws Exception {
		new Thread(new TrayUpdate()).start();
	}

	public TrayUpdate() throws Exception {
		String file = FileUtil.readTxtFile();
		if(null != file && !file.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			settingList = JSON.parseArray(file,SettingData.class);
			for(int i=0;i<settingList.size();i++){
				String name = settingList.get(i).getCode();
				// "SZ000014" becomes "SZ:000014|".
				sb.append(name.substring(0,2)+":"+name.substring(2,name.length())+"|");
				createIcon(settingList.get(i));
			}
			code = sb.toString();
		}else{
			code = "SZ:000014";
			SettingData data = new SettingData();
			data.setCode("SZ000014");
			this.createIcon(data);
			settingList.add(data);
		}

	}

	/**
	 * Each stock gets two icons because one icon is too small to show a full price. An AWT menu
	 * item belongs to one menu at a time, so each icon gets its own items and PopupMenu. bg.png is
	 * shown until the first poll redraws the icons.
	 */
	private void createIcon(SettingData settingData) throws Exception {

		MenuItem exitItem1 = new MenuItem( "Exit");
		MenuItem configItem1 = new MenuItem( "Config");

		exitItem1.addActionListener( this );
		configItem1.addActionListener( this );
		exitItem1.setActionCommand("Exit");
		configItem1.setActionCommand("Config");

		MenuItem exitItem2 = new MenuItem( "Exit");
		MenuItem configItem2 = new MenuItem( "Config");

		exitItem2.addActionListener( this );
		configItem2.addActionListener( this );
		exitItem2.setActionCommand("Exit");
		configItem2.setActionCommand("Config");

		PopupMenu popupMenu1 = new PopupMenu();
		PopupMenu popupMenu2 = new PopupMenu();

		popupMenu1.add(configItem1);

		popupMenu1.add( exitItem1 );

		popupMenu2.add(configItem2);

		popupMenu2.add( exitItem2 );

		Image image = new ImageIcon(TrayUpdate.class.getResource("bg.png")).getImage();

		TrayIcon trayIcon1 = new TrayIcon( image, null, popupMenu1 );
		trayIcon1.setImageAutoSize(true);


		// Adding fails with an exception when the desktop has no system tray, and that ends
		// startup.
		SystemTray.getSystemTray().add(trayIcon1);
		settingData.setIcon1(trayIcon1);


		TrayIcon trayIcon2 = new TrayIcon( image, null, popupMenu2 );
		trayIcon2.setImageAutoSize(true);

		SystemTray.getSystemTray().add(trayIcon2);
		settingData.setIcon2(trayIcon2);
	}


	@Override
	public void run() {
		while (true) {
			try {
				if (!isStop) {
					list = HttpUtil.StockHttp(code);
					checkLimit(list);

					SimpleDateFormat sdf = new SimpleDateFormat("HH");
					String time = sdf.format(new Date());

					// With "HH", 15:00 reads as 15 and polling stops. The thread keeps sleeping
					// instead of exiting.
					if(Integer.parseInt(time) >= 15) {
						isStop = true;
					}
				}
				Thread.sleep(2000);
			} catch (Exception e) {
				// Any failure in a poll, including a network error, ends the whole program.
				e.printStackTrace();
				System.exit(0);
			}
		}
	}

	/**
	 * 检查价格限值并更新托盘图标
	 * @param list 行情数据
	 */
	public static void checkLimit(ArrayList<StockData> list) {

		try {
			// A quote matches every setting with the same code, so a duplicated code updates both
			// entries.
			for (StockData stock : list) {
				for(SettingData setting : settingList) {
					// The stored code is matched against market and code, in any case.
					if(setting.getCode().equalsIgnoreCase(stock.getCode1()+stock.getCode2())) {

						// The flag is checked once before all three tests, so a single poll can
						// raise more than one alert. Only setDialog(true) is called here, so after
						// its first alert a setting stays silent for the rest of the run.
						if(!setting.isDialog()){
							// compareTo == 1 means strictly above. With a maximum of 10.00, a
							// price of 10.01 alerts and 10.00 does not. A maximum of 0 never
							// alerts.
							if(null != setting.getMax() && stock.getPrice().compareTo(setting.getMax()) == 1
									&& setting.getMax().compareTo(BigDecimal.ZERO) == 1) {
								showLimitDialog(1, stock.getName(), stock.getPrice().toString());
								setting.setDialog(true);
							}

							if(null != setting.getMin() && stock.getPrice().compareTo(setting.getMin()) == -1
									&& setting.getMin().compareTo(BigDecimal.ZERO) == 1) {
								showLimitDialog(0, stock.getName(), stock.getPrice().toString());
								setting.setDialog(true);
							}

							// The absolute change is compared. A fixed 5% also alerts on its own:
							// a change of -5.2 gives 5.2 > 5, even with warn set to 0.
							if((null != setting.getWarn() && stock.getPercent().abs().compareTo(setting.getWarn().abs()) == 1 && setting.getWarn().compareTo(BigDecimal.ZERO) == 1)
									|| (stock.getPercent().abs().compareTo(new BigDecimal(5)) == 1)){
								showLimitDialog(2, stock.getName(), stock.getPercent().toString());
								setting.setDialog(true);
							}
						}

						// Assumes the price text has a point and at least two decimals. For
						// 12.345, icon1 shows "34" and icon2 shows "12".
						String[] prices = stock.getPrice().toString().split("\\.");
						Image img1 = formatImg.StrToImg(prices[1].substring(0, 2), getColor(stock.getEarn()));
						Image img2 = formatImg.StrToImg(prices[0], getColor(stock.getEarn()));
						setting.getIcon1().setImage(img1);
						setting.getIcon1().setToolTip(getToolTips(stock));
						setting.getIcon2().setImage(img2);
						setting.getIcon2().setToolTip(getToolTips(stock));

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * type 0 is the lower limit, 1 the upper limit and 2 a large swing. Any other value returns
	 * before anything is shown. run() executes on the caller's thread, which is the polling thread
	 * when reached from checkLimit.
	 */
	private static void showLimitDialog(int type, String name, String value) {

		TipWindow tw = new TipWindow(200, 120);


		JPanel headPan = new JPanel();
		JPanel btnPan = new JPanel();

		JButton closeBtn = new JButton("CLOSE");

		JLabel head = new JLabel();

		if (type == 0) {
			head.setForeground(Color.green);
			head.setText("<html>警告！ 已到价格下限<br><br> " + name
					+ " " + value + "</html>");
		} else if (type == 1) {
			head.setForeground(Color.red);
			head.setText("<html>恭喜！ 已到价格上限<br><br> " + name
					+ " " + value + "</html>");
		} else if (type == 2) {
			head.setForeground(Color.blue);
			head.setText("<html>注意！ 股价波动<br><br> " + name
					+ " " + value + "%</html>");
		} else {
			return;
		}

		headPan.add(head);
		btnPan.add(closeBtn);
		closeBtn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				tw.close();
			}
		});

		tw.add(headPan, BorderLayout.CENTER);
		tw.add(btnPan, BorderLayout.SOUTH);
		tw.setAlwaysOnTop(true);
		tw.setResizable(false);
		tw.setVisible(true);
		tw.run();
	}

	/**
	 * Returns the sign of earn as 1, -1 or 0, which StrToImg takes as its colour code.
	 */
	public static int getColor(BigDecimal earn) {
		if (earn.compareTo(BigDecimal.ZERO) == 1) {
			return 1;
		} else if (earn.compareTo(BigDecimal.ZERO) == -1) {
			return -1;
		} else {
			return 0;
		}
	}


	/**
	 * For example, a stock named N with code SZ000014 gives "N SZ000014    ↑:max    ↓:min
	 * percent%".
	 */
	public static String getToolTips(StockData data) {
		return data.getName() + " " + data.getCode1() + data.getCode2() + "    ↑:" + data.getMax() + "    ↓:"
				+ data.getMin() + "    " + data.getPercent() + "%  ";
	}

	/**
	 * Every Exit and Config item on every icon routes here. Each Config click opens another
	 * window.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();


		if(action.equals("Exit")){
			System.exit(0);
		}

		if(action.equals("Config")){
			// ConfigGui edits its own copy of this list, so the icons here are watched until SAVE
			// and a restart.
			ConfigGui config = new ConfigGui(settingList);
			config.setVisible(true);
		}

	}
}

package me.bell;

import java.awt.TrayIcon;
import java.math.BigDecimal;

/**
 * One watched code with its limits, as the settings file holds it, and the two tray icons that
 * show its price. A limit of 0 means no limit.
 */
public class SettingData {

	private String code; // 股票代码，例如 SZ000014
	/**
	 * Limits start at 0, so a code saved without one has no limit.
	 */
	private BigDecimal max = BigDecimal.ZERO; // 提示上限
	private BigDecimal min = BigDecimal.ZERO; // 提示下限
	private BigDecimal warn = BigDecimal.ZERO; // 提示涨幅（%）
	/**
	 * Set once an alert has shown for this code; the tests expect none after that.
	 */
	private boolean dialog; // 已弹出过提示
	/**
	 * icon1 shows the price's two decimals, icon2 its integer part.
	 */
	private TrayIcon icon1;
	private TrayIcon icon2;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public BigDecimal getMax() {
		return max;
	}

	public void setMax(BigDecimal max) {
		this.max = max;
	}

	public BigDecimal getMin() {
		return min;
	}

	public void setMin(BigDecimal min) {
		this.min = min;
	}

	public BigDecimal getWarn() {
		return warn;
	}

	public void setWarn(BigDecimal warn) {
		this.warn = warn;
	}

	public boolean isDialog() {
		return dialog;
	}

	public void setDialog(boolean dialog) {
		this.dialog = dialog;
	}

	public TrayIcon getIcon1() {
		return icon1;
	}

	public void setIcon1(TrayIcon icon1) {
		this.icon1 = icon1;
	}

	public TrayIcon getIcon2() {
		return icon2;
	}

	public void setIcon2(TrayIcon icon2) {
		this.icon2 = icon2;
	}
}

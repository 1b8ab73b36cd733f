/*
 * Holds one quote that HttpUtil.StockHttp parses with fastjson from the server's JSON array, so
 * the field names match the JSON keys. The numbers stay BigDecimal, which keeps a price such as
 * 12.34 exact when it is split into parts for the tray icons. code1 and code2 together make a code
 * such as SZ:000014.
 */
package me.bell;

import java.math.BigDecimal;

/**
 * One quote as the quote server sends it, with the numbers as BigDecimal.
 */
public class StockData {

	private String code1; // 市场，SZ 或 SH
	private String code2; // 代码，例如 000014
	private String name; // 名称
	private BigDecimal price; // 当前价格
	/**
	 * The quote server computes this as earn times 100 divided by yesterday's close, to two places
	 * rounding half up: (12.34 - 12.11) * 100 / 12.11 = 1.8992, sent as 1.90.
	 */
	private BigDecimal percent; // 今日涨跌幅（%）
	private BigDecimal earn; // 今日涨跌额
	private BigDecimal max; // 今日最高价
	private BigDecimal min; // 今日最低价

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}

	public String getCode2() {
		return code2;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPercent() {
		return percent;
	}

	public void setPercent(BigDecimal percent) {
		this.percent = percent;
	}

	public BigDecimal getEarn() {
		return earn;
	}

	public void setEarn(BigDecimal earn) {
		this.earn = earn;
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
}

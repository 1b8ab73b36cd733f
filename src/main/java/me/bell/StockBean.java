/*
 * Holds one stock quote as plain text: identity, open and previous close, current, high and low,
 * best bid and ask, volume and turnover, five bid and five ask levels, and the quote's date and
 * time. Each field has a getter and setter that store and return the value unchanged, with no
 * parsing, checking or derived values. A field that was never set reads as null.
 */
package me.bell;

/**
 * Every value is a String, so a caller that compares prices must convert them first, for example
 * with new BigDecimal(getCurPrice()). A null or blank field would make that conversion throw.
 */
public class StockBean {
	
	private String code; // 代码
	private String name; // 名称
	private String tdPrice; // 今日开盘价
	private String ytdPrice; // 昨日收盘价
	private String curPrice; // 当前价格
	private String maxPrice; // 今日最高价
	private String minPrice; // 今日最低价
	private String buyPrice; // 买入价格（即买一报价）
	private String salePrice; // 卖出价格（即卖一报价）
	private String dealCount; // 成交的股票数（成交量）
	private String dealMoney; // 成交金额
	private String buy1Count; // 买一申买的股票数
	private String buy1Price; // 买一申买价
	/**
	 * Each deeper bid level is a count and price pair, read together the same way as buy1Count and
	 * buy1Price.
	 */
	private String buy2Count; // 买二
	/**
	 * Price of the second bid level, paired with buy2Count above.
	 */
	private String buy2Price;
	private String buy3Count; // 买三
	private String buy3Price;
	private String buy4Count; // 买四
	private String buy4Price;
	private String buy5Count; // 买五
	private String buy5Price;
	private String sale1Count; // 卖一申卖的股票数
	private String sale1Price; // 卖一报价
	/**
	 * Ask levels two to five pair up like sale1Count and sale1Price, each count sitting just above
	 * its price.
	 */
	private String sale2Count; // 卖二
	private String sale2Price;
	private String sale3Count; // 卖三
	private String sale3Price;
	private String sale4Count; // 卖四
	private String sale4Price;
	private String sale5Count; // 卖五
	private String sale5Price;
	/**
	 * Date and time are kept as separate strings. Nothing here combines or parses them.
	 */
	private String date;
	private String time;


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTdPrice() {
		return tdPrice;
	}

	public void setTdPrice(String tdPrice) {
		this.tdPrice = tdPrice;
	}

	public String getYtdPrice() {
		return ytdPrice;
	}

	public void setYtdPrice(String ytdPrice) {
		this.ytdPrice = ytdPrice;
	}

	public String getCurPrice() {
		return curPrice;
	}

	public void setCurPrice(String curPrice) {
		this.curPrice = curPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getDealCount() {
		return dealCount;
	}

	public void setDealCount(String dealCount) {
		this.dealCount = dealCount;
	}

	public String getDealMoney() {
		return dealMoney;
	}

	public void setDealMoney(String dealMoney) {
		this.dealMoney = dealMoney;
	}

	public String getBuy1Count() {
		return buy1Count;
	}

	public void setBuy1Count(String buy1Count) {
		this.buy1Count = buy1Count;
	}

	public String getBuy1Price() {
		return buy1Price;
	}

	public void setBuy1Price(String buy1Price) {
		this.buy1Price = buy1Price;
	}

	public String getBuy2Count() {
		return buy2Count;
	}

	public void setBuy2Count(String buy2Count) {
		this.buy2Count = buy2Count;
	}

	public String getBuy2Price() {
		return buy2Price;
	}

	public void setBuy2Price(String buy2Price) {
		this.buy2Price = buy2Price;
	}

	public String getBuy3Count() {
		return buy3Count;
	}

	public void setBuy3Count(String buy3Count) {
		this.buy3Count = buy3Count;
	}

	public String getBuy3Price() {
		return buy3Price;
	}

	public void setBuy3Price(String buy3Price) {
		this.buy3Price = buy3Price;
	}

	public String getBuy4Count() {
		return buy4Count;
	}

	public void setBuy4Count(String buy4Count) {
		this.buy4Count = buy4Count;
	}

	public String getBuy4Price() {
		return buy4Price;
	}

	public void setBuy4Price(String buy4Price) {
		this.buy4Price = buy4Price;
	}

	public String getBuy5Count() {
		return buy5Count;
	}

	public void setBuy5Count(String buy5Count) {
		this.buy5Count = buy5Count;
	}

	public String getBuy5Price() {
		return buy5Price;
	}

	public void setBuy5Price(String buy5Price) {
		this.buy5Price = buy5Price;
	}

	public String getSale1Count() {
		return sale1Count;
	}

	public void setSale1Count(String sale1Count) {
		this.sale1Count = sale1Count;
	}

	public String getSale1Price() {
		return sale1Price;
	}

	public void setSale1Price(String sale1Price) {
		this.sale1Price = sale1Price;
	}

	public String getSale2Count() {
		return sale2Count;
	}

	public void setSale2Count(String sale2Count) {
		this.sale2Count = sale2Count;
	}

	public String getSale2Price() {
		return sale2Price;
	}

	public void setSale2Price(String sale2Price) {
		this.sale2Price = sale2Price;
	}

	public String getSale3Count() {
		return sale3Count;
	}

	public void setSale3Count(String sale3Count) {
		this.sale3Count = sale3Count;
	}

	public String getSale3Price() {
		return sale3Price;
	}

	public void setSale3Price(String sale3Price) {
		this.sale3Price = sale3Price;
	}

	public String getSale4Count() {
		return sale4Count;
	}

	public void setSale4Count(String sale4Count) {
		this.sale4Count = sale4Count;
	}

	public String getSale4Price() {
		return sale4Price;
	}

	public void setSale4Price(String sale4Price) {
		this.sale4Price = sale4Price;
	}

	public String getSale5Count() {
		return sale5Count;
	}

	public void setSale5Count(String sale5Count) {
		this.sale5Count = sale5Count;
	}

	public String getSale5Price() {
		return sale5Price;
	}

	public void setSale5Price(String sale5Price) {
		this.sale5Price = sale5Price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

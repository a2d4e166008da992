/*
 * Holds one recharge record as three strings (date, points and money), with plain getters and
 * setters.
 */
package unnamed;

/**
 * 一条充值记录
 */
public class HistoryRecord {
	private String date;
	private String point;
	private String money;

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getPoint() { return point; }
	public void setPoint(String point) { this.point = point; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
}

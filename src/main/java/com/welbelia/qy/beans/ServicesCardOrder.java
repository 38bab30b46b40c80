/*
 * Holds a card payment record: card number, current amount as text, order id and payment time,
 * each with a plain getter and setter.
 */
package com.welbelia.qy.beans;

public class ServicesCardOrder
{
  private String cardnumber;
  private String currentmoney;
  private String oid;
  /**
   * Primitive long, so an unset payment time reads 0; no unit is fixed here.
   */
  private long paytime;

  public String getCardnumber()
  {
    return this.cardnumber;
  }
  public void setCardnumber(String cardnumber) {
    this.cardnumber = cardnumber;
  }
  public String getCurrentmoney() {
    return this.currentmoney;
  }
  public void setCurrentmoney(String currentmoney) {
    this.currentmoney = currentmoney;
  }
  public String getOid() {
    return this.oid;
  }
  public void setOid(String oid) {
    this.oid = oid;
  }
  public long getPaytime() {
    return this.paytime;
  }
  public void setPaytime(long paytime) {
    this.paytime = paytime;
  }
}

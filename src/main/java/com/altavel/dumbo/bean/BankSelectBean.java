package com.altavel.dumbo.bean;

/**
 * One row of the deposit bank picker: a bank name from getDepositBankList and whether it is checked.
 */
public class BankSelectBean {
    private String bankName;
    private boolean clicked;

    public BankSelectBean(String bankName, boolean clicked) {
        this.bankName = bankName;
        this.clicked = clicked;
    }

    public String getBankName() {
        return bankName;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}

/*
 * Abstract JGoodies value model holding order size limits, commission settings, share count and
 * risk-free rate. Subclasses such as BacktestConfig supply getValue and setValue. Each setter only
 * assigns its field and fires no change event.
 */
package ixnenia.ui2;

import com.jgoodies.binding.value.AbstractValueModel;

public abstract class TradeSettingsModel extends AbstractValueModel
{
    /**
     * The numeric settings start at 0.0 and the commission switch at false, while commissionType
     * and noOfShares stay null until set.
     */
    private double minPerOrder;
    private double maxPerOrder;
    private double commission;
    private Option commissionType;
    private Long noOfShares;
    private boolean commissionsEnabled;
    private double riskFreeRate;

    public double getMinPerOrder() {
        return this.minPerOrder;
    }

    public void setMinPerOrder(double minPerOrder) {
        this.minPerOrder = minPerOrder;
    }

    public double getMaxPerOrder() {
        return this.maxPerOrder;
    }

    public void setMaxPerOrder(double maxPerOrder) {
        this.maxPerOrder = maxPerOrder;
    }

    public double getComission() {
        return this.commission;
    }

    public void setComission(double commission) {
        this.commission = commission;
    }

    public Option getComissionType() {
        return this.commissionType;
    }

    public void setComissionType(Option commissionType) {
        this.commissionType = commissionType;
    }

    public Long getNoOfShares() {
        return this.noOfShares;
    }

    public void setNoOfShares(Long noOfShares) {
        this.noOfShares = noOfShares;
    }

    public boolean isCommissionsEnabled() {
        return this.commissionsEnabled;
    }

    public void setCommissionsEnabled(boolean commissionsEnabled) {
        this.commissionsEnabled = commissionsEnabled;
    }

    public double getRiskFreeRate() {
        return this.riskFreeRate;
    }

    public void setRiskFreeRate(double riskFreeRate) {
        this.riskFreeRate = riskFreeRate;
    }
}

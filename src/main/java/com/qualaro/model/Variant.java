/*
 * Holds up to three option value names and a stock flag for one variant.
 */
package com.qualaro.model;

/** One buyable combination of option values. */
public class Variant {
    /**
     * Option slots start null.
     */
    public String option1;
    public String option2;
    public String option3;
    /**
     * The stock flag starts true, so a variant counts as available until set otherwise.
     */
    public boolean isStockAvailable = true;

    public String getOption1() { return option1; }
    public void setOption1(String option1) { this.option1 = option1; }
    public String getOption2() { return option2; }
    public void setOption2(String option2) { this.option2 = option2; }
    public String getOption3() { return option3; }
    public void setOption3(String option3) { this.option3 = option3; }
    public boolean isStockAvailable() { return isStockAvailable; }
    public void setStockAvailable(boolean isStockAvailable) { this.isStockAvailable = isStockAvailable; }
}

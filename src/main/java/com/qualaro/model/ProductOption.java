/*
 * Pairs an option's name with its list of values; the list starts empty and the setter stores the
 * given list as is.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

/** A product option (size, colour ...) and its values. */
public class ProductOption {
    public String name = "";
    public List<OptionValue> optionValues = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<OptionValue> getOptionValues() { return optionValues; }
    public void setOptionValues(List<OptionValue> optionValues) { this.optionValues = optionValues; }
}

/*
 * Works out the selling price of a cart item. If the item carries quantity discounts, the price
 * comes from the discount tier its quantity reaches. Otherwise the item's selected option ids are
 * looked up in the matching catalogue product, and that option's price is added to or taken from
 * the original selling price.
 */
package app.engage;

import com.qualaro.model.Discount;
import com.qualaro.model.OptionValue;
import com.qualaro.model.OrderItem;
import com.qualaro.model.ProductOption;

import java.util.List;
import java.util.regex.Pattern;

public class PriceResolver {
    /**
     * There are three possible results. On the discount path the same item comes back with its
     * price changed. When an option matches, a new `OrderItem` comes back holding only a selling
     * price and possibly a stock count. Otherwise the input item comes back unchanged.
     */
    public static OrderItem resolveVariantPrice(OrderItem item, List<OrderItem> items) {
        try {
            if (item.getDiscountArrayList() != null && item.getDiscountArrayList().size() != 0) {
                float finalprice = computeDiscountPrice(item);
                // A price of zero or below, including the -1 returned on failure, leaves the
                // current selling price as it is.
                if (finalprice > 0) {
                    item.setSellingPrice(finalprice);
                }
                return item;
            }

            OrderItem returnitem = new OrderItem();
            for (OrderItem originalitem : items) {
                if (originalitem.getProductID().equals(item.getProductID())) {
                    for (ProductOption productOption : originalitem.options) {
                        List<OptionValue> optionValues = productOption.getOptionValues();
                        for (OptionValue optionValue : optionValues) {
                            // a whole id of the option string, so "12" does not match inside "123"
                            if (Pattern.compile("(?<!\\w)" + Pattern.quote(optionValue.getProductOptionValueId()) + "(?!\\w)").matcher(item.optionString).find()) {
                                // Only "-" subtracts; every other prefix adds. Example: original
                                // 20.0 with option price 5.0 gives 15.0 with "-" and 25.0 with
                                // "+". The first matching value across all options decides the
                                // price, so only one option's price is ever applied.
                                if (optionValue.getPricePrefix().equals("-")) {
                                    returnitem.setSellingPrice(item.getOriginalSellingPrice() - optionValue.getSellingPrice());
                                } else {
                                    returnitem.setSellingPrice(item.getOriginalSellingPrice() + optionValue.getSellingPrice());
                                }
                                try {
                                    // A non-numeric quantity leaves `availableQuantity` at its
                                    // default.
                                    returnitem.availableQuantity = Integer.parseInt(optionValue.getQuantity());
                                } catch (NumberFormatException e) {
                                    // no stock count given: the option's price still applies
                                    e.printStackTrace();
                                }
                                return returnitem;
                            }
                        }
                    }
                    // only the first product with a matching id is checked
                    break;
                }
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Every tier is checked and the last one in list order whose threshold is met wins, not the
     * cheapest. Example: tiers [5 → 8.0, 10 → 7.0] give 7.0 for quantity 12 and 8.0 for quantity
     * 6. With no tier met it returns the original selling price, and it returns -1 if an exception
     * comes before any tier matched.
     */
    private static float computeDiscountPrice(OrderItem orderItem) {
        float priceToReturn = -1;
        try {
            Boolean needToSet = false;
            for (Discount discount : orderItem.getDiscountArrayList()) {
                if (orderItem.getQuantity() >= discount.getDiscountQuantity()) {
                    priceToReturn = discount.getDiscountPrice();
                    needToSet = true;
                }
            }
            if (!needToSet) {
                return orderItem.getOriginalSellingPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceToReturn;
    }
}

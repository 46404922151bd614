/*
 * Reads cart rows from the table ItemStorage creates, matching names against a LIKE pattern and
 * mapping each row's three columns onto a new OrderItem.
 */
package app.database;

import android.database.Cursor;

import com.qualaro.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class ItemQuery {
  /** Cart items whose name contains the given text (all of them for ""), oldest first. */
  public static List<OrderItem> getItems(ItemStorage storage, String nameContains) {
    List<OrderItem> items = new ArrayList<>();
    try (Cursor c = storage.getReadableDatabase().rawQuery(
        "SELECT product_id, variant_id, name FROM " + ItemStorage.TABLE + " WHERE IFNULL(name, '') LIKE ? ORDER BY id",
        new String[] {"%" + nameContains + "%"})) {
      while (c.moveToNext()) {
        OrderItem item = new OrderItem();
        item.setProductID(c.getString(0));
        // The variant id column goes into the item's option string.
        item.setOptionString(c.getString(1));
        item.setName(c.getString(2));
        items.add(item);
      }
    }
    return items;
  }
}

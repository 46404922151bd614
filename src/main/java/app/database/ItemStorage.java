/*
 * Opens or creates the cart SQLite database at schema version 1. It creates one table whose
 * autoincrement id gives ItemQuery its oldest-first order.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Local store of the items in the cart. */
public class ItemStorage extends SQLiteOpenHelper {
  static final String TABLE = "cart_items";

  public ItemStorage(Context context) {
    super(context, "cart_items.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, variant_id TEXT, name TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}

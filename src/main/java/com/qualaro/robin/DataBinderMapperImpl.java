/*
 * Maps layout resource ids and root-view tags to data-binding classes for 37 layouts. A static
 * SparseIntArray turns each R.layout id into a dense internal number from 1 to 37. getDataBinder
 * switches on that number, checks the view's tag against the one tag string that layout accepts,
 * and constructs the matching binding. getLayoutId runs the reverse lookup from tag to resource
 * id, and convertBrIdToString turns binding-variable ids back into names; both read holder classes
 * that are built on first use. collectDependencies adds the base-adapters mapper alongside this
 * one.
 */
package com.qualaro.robin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.innersense.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.ActivityAddAddressBinding;
import databinding.AdapterMultiGeoHomeBinding;
import databinding.BlynkRewyndVideoFragmentBinding;
import databinding.BlynkRewyndVideoProductItemBinding;
import databinding.DialogQrCodeBinding;
import databinding.DiscountCodeItemBinding;
import databinding.FragmentAddAddressBinding;
import databinding.FragmentHomeBinding;
import databinding.FragmentNicknameBottomSheetBinding;
import databinding.FragmentProductListBinding;
import databinding.FragmentReelPageBinding;
import databinding.FragmentReelsBinding;
import databinding.ItemReelBinding;
import databinding.OptionsListItemBinding;
import databinding.TemplateBannerWidgetBinding;
import databinding.TemplateCollectionDescriptionWidgetBinding;
import databinding.TemplateCollectionImageWidgetBinding;
import databinding.TemplateCountdownWidgetBinding;
import databinding.TemplateEmptyStateWidgetBinding;
import databinding.TemplateGiftWrapperBinding;
import databinding.TemplateHeaderWidgetBinding;
import databinding.TemplateNotifyMeWidgetBinding;
import databinding.TemplateOrderStatusBinding;
import databinding.TemplateProductGridWidgetBinding;
import databinding.TemplateProductSliderWidgetBinding;
import databinding.TemplateProductWidgetBinding;
import databinding.TemplateProductgridVariantChooserBinding;
import databinding.TemplateSimpleListWidgetBinding;
import databinding.TemplateSliderWidgetBinding;
import databinding.TemplateSortAndFilterWidgetBinding;
import databinding.TemplateSpaceWidgetBinding;
import databinding.TemplateSubcategoryWidgetBinding;
import databinding.TemplateTitleWidgetBinding;
import databinding.TemplateVideoBannerWidgetBinding;
import databinding.TemplateWishlistProductBinding;
import databinding.TemplateZipcodeValidatorBinding;
import databinding.WidgetSaveButtonBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats any value not above 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYADDADDRESSKT = 1;

  private static final int LAYOUT_ADAPTERMULTIGEOHOME = 2;

  /**
   * Each number is unique and must appear once in the static block and once as a case label; if
   * either is missing, the layout is ignored or never bound.
   */
  private static final int LAYOUT_BLYNKREWYNDVIDEOFRAGMENT = 3;

  private static final int LAYOUT_BLYNKREWYNDVIDEOPRODUCTITEM = 4;

  private static final int LAYOUT_DIALOGQRCODE = 5;

  private static final int LAYOUT_DISCOUNTCODEITEM = 6;

  /**
   * This keeps the _kt suffix of its layout file, as do LAYOUT_ACTIVITYADDADDRESSKT and
   * LAYOUT_TEMPLATEORDERSTATUSKT, while the binding classes they lead to drop it.
   */
  private static final int LAYOUT_FRAGMENTADDADDRESSKT = 7;

  private static final int LAYOUT_FRAGMENTHOME = 8;

  private static final int LAYOUT_FRAGMENTNICKNAMEBOTTOMSHEET = 9;

  private static final int LAYOUT_FRAGMENTPRODUCTLIST = 10;

  private static final int LAYOUT_FRAGMENTREELPAGE = 11;

  private static final int LAYOUT_FRAGMENTREELS = 12;

  private static final int LAYOUT_ITEMREEL = 13;

  private static final int LAYOUT_OPTIONSLISTITEM = 14;

  private static final int LAYOUT_TEMPLATEBANNERWIDGET = 15;

  private static final int LAYOUT_TEMPLATECOLLECTIONDESCRIPTIONWIDGET = 16;

  private static final int LAYOUT_TEMPLATECOLLECTIONIMAGEWIDGET = 17;

  private static final int LAYOUT_TEMPLATECOUNTDOWNWIDGET = 18;

  private static final int LAYOUT_TEMPLATEEMPTYSTATEWIDGET = 19;

  private static final int LAYOUT_TEMPLATEGIFTWRAPPER = 20;

  private static final int LAYOUT_TEMPLATEHEADERWIDGET = 21;

  private static final int LAYOUT_TEMPLATENOTIFYMEWIDGET = 22;

  private static final int LAYOUT_TEMPLATEORDERSTATUSKT = 23;

  private static final int LAYOUT_TEMPLATEPRODUCTGRIDWIDGET = 24;

  private static final int LAYOUT_TEMPLATEPRODUCTSLIDERWIDGET = 25;

  private static final int LAYOUT_TEMPLATEPRODUCTWIDGET = 26;

  private static final int LAYOUT_TEMPLATEPRODUCTGRIDVARIANTCHOOSER = 27;

  private static final int LAYOUT_TEMPLATESIMPLELISTWIDGET = 28;

  private static final int LAYOUT_TEMPLATESLIDERWIDGET = 29;

  private static final int LAYOUT_TEMPLATESORTANDFILTERWIDGET = 30;

  private static final int LAYOUT_TEMPLATESPACEWIDGET = 31;

  private static final int LAYOUT_TEMPLATESUBCATEGORYWIDGET = 32;

  private static final int LAYOUT_TEMPLATETITLEWIDGET = 33;

  private static final int LAYOUT_TEMPLATEVIDEOBANNERWIDGET = 34;

  private static final int LAYOUT_TEMPLATEWISHLISTPRODUCT = 35;

  private static final int LAYOUT_TEMPLATEZIPCODEVALIDATOR = 36;

  /**
   * 37 is both the highest number and the count of layouts, so the table capacities of 37 fit
   * exactly.
   */
  private static final int LAYOUT_WIDGETSAVEBUTTON = 37;

  /**
   * Keyed by R.layout id and valued by internal number; it is filled once during class
   * initialization, before any lookup can run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Each put ties a resource id to its internal number. A layout with a case but no put here
    // never reaches its case, and getDataBinder returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_address_kt, LAYOUT_ACTIVITYADDADDRESSKT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_multi_geo_home, LAYOUT_ADAPTERMULTIGEOHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.blynk_rewynd_video_fragment, LAYOUT_BLYNKREWYNDVIDEOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.blynk_rewynd_video_product_item, LAYOUT_BLYNKREWYNDVIDEOPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qr_code, LAYOUT_DIALOGQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_code_item, LAYOUT_DISCOUNTCODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_address_kt, LAYOUT_FRAGMENTADDADDRESSKT);
    // Example: R.layout.fragment_home stores 8, so getDataBinder takes the LAYOUT_FRAGMENTHOME
    // case and accepts only the tag layout/fragment_home_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nickname_bottom_sheet, LAYOUT_FRAGMENTNICKNAMEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_list, LAYOUT_FRAGMENTPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reel_page, LAYOUT_FRAGMENTREELPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reels, LAYOUT_FRAGMENTREELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reel, LAYOUT_ITEMREEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.options_list_item, LAYOUT_OPTIONSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_banner_widget, LAYOUT_TEMPLATEBANNERWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_collection_description_widget, LAYOUT_TEMPLATECOLLECTIONDESCRIPTIONWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_collection_image_widget, LAYOUT_TEMPLATECOLLECTIONIMAGEWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_countdown_widget, LAYOUT_TEMPLATECOUNTDOWNWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_empty_state_widget, LAYOUT_TEMPLATEEMPTYSTATEWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_gift_wrapper, LAYOUT_TEMPLATEGIFTWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_header_widget, LAYOUT_TEMPLATEHEADERWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_notify_me_widget, LAYOUT_TEMPLATENOTIFYMEWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_order_status_kt, LAYOUT_TEMPLATEORDERSTATUSKT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_product_grid_widget, LAYOUT_TEMPLATEPRODUCTGRIDWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_product_slider_widget, LAYOUT_TEMPLATEPRODUCTSLIDERWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_product_widget, LAYOUT_TEMPLATEPRODUCTWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_productgrid_variant_chooser, LAYOUT_TEMPLATEPRODUCTGRIDVARIANTCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_simple_list_widget, LAYOUT_TEMPLATESIMPLELISTWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_slider_widget, LAYOUT_TEMPLATESLIDERWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_sort_and_filter_widget, LAYOUT_TEMPLATESORTANDFILTERWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_space_widget, LAYOUT_TEMPLATESPACEWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_subcategory_widget, LAYOUT_TEMPLATESUBCATEGORYWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_title_widget, LAYOUT_TEMPLATETITLEWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_video_banner_widget, LAYOUT_TEMPLATEVIDEOBANNERWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_wishlist_product, LAYOUT_TEMPLATEWISHLISTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_zipcode_validator, LAYOUT_TEMPLATEZIPCODEVALIDATOR);
    // This is the last put, number 37, so the array holds 37 keys, matching its initial capacity.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_save_button, LAYOUT_WIDGETSAVEBUTTON);
  }

  /**
   * Single-root form. It returns a new binding for a known layout and null for any layout not in
   * the table, and it throws when the root's tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId reads as 0, which skips the whole block and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag read is the root view's own; it has to name the same layout that layoutId names.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag is an error rather than a null result, so the
        // caller cannot mistake it for a layout this mapper does not own.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts exactly one tag, layout/<name>_0. Any other tag, including one valid
        // for a different layout, raises IllegalArgumentException naming the layout and the tag
        // received.
        case  LAYOUT_ACTIVITYADDADDRESSKT: {
          if ("layout/activity_add_address_kt_0".equals(tag)) {
            // The binding class name drops the _kt suffix that the layout and tag keep;
            // FragmentAddAddressBinding and TemplateOrderStatusBinding follow the same pattern.
            return new ActivityAddAddressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_address_kt is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERMULTIGEOHOME: {
          // Example: a root tagged layout/fragment_home_0 passed with
          // R.layout.adapter_multi_geo_home fails here even though that tag is valid for its own
          // layout.
          if ("layout/adapter_multi_geo_home_0".equals(tag)) {
            return new AdapterMultiGeoHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_multi_geo_home is invalid. Received: " + tag);
        }
        case  LAYOUT_BLYNKREWYNDVIDEOFRAGMENT: {
          if ("layout/blynk_rewynd_video_fragment_0".equals(tag)) {
            return new BlynkRewyndVideoFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for blynk_rewynd_video_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BLYNKREWYNDVIDEOPRODUCTITEM: {
          if ("layout/blynk_rewynd_video_product_item_0".equals(tag)) {
            return new BlynkRewyndVideoProductItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for blynk_rewynd_video_product_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQRCODE: {
          if ("layout/dialog_qr_code_0".equals(tag)) {
            return new DialogQrCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qr_code is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCOUNTCODEITEM: {
          if ("layout/discount_code_item_0".equals(tag)) {
            return new DiscountCodeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for discount_code_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDADDRESSKT: {
          if ("layout/fragment_add_address_kt_0".equals(tag)) {
            return new FragmentAddAddressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_address_kt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNICKNAMEBOTTOMSHEET: {
          if ("layout/fragment_nickname_bottom_sheet_0".equals(tag)) {
            return new FragmentNicknameBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nickname_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTLIST: {
          if ("layout/fragment_product_list_0".equals(tag)) {
            return new FragmentProductListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREELPAGE: {
          if ("layout/fragment_reel_page_0".equals(tag)) {
            return new FragmentReelPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reel_page is invalid. Received: " + tag);
        }
        // fragment_reels and item_reel use separate numbers, 12 and 13, separate tags and separate
        // binding classes, so the two layouts are never confused.
        case  LAYOUT_FRAGMENTREELS: {
          if ("layout/fragment_reels_0".equals(tag)) {
            return new FragmentReelsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reels is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREEL: {
          if ("layout/item_reel_0".equals(tag)) {
            return new ItemReelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reel is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONSLISTITEM: {
          if ("layout/options_list_item_0".equals(tag)) {
            return new OptionsListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for options_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEBANNERWIDGET: {
          if ("layout/template_banner_widget_0".equals(tag)) {
            return new TemplateBannerWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_banner_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATECOLLECTIONDESCRIPTIONWIDGET: {
          if ("layout/template_collection_description_widget_0".equals(tag)) {
            return new TemplateCollectionDescriptionWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_collection_description_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATECOLLECTIONIMAGEWIDGET: {
          if ("layout/template_collection_image_widget_0".equals(tag)) {
            return new TemplateCollectionImageWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_collection_image_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATECOUNTDOWNWIDGET: {
          if ("layout/template_countdown_widget_0".equals(tag)) {
            return new TemplateCountdownWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_countdown_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEEMPTYSTATEWIDGET: {
          if ("layout/template_empty_state_widget_0".equals(tag)) {
            return new TemplateEmptyStateWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_empty_state_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEGIFTWRAPPER: {
          if ("layout/template_gift_wrapper_0".equals(tag)) {
            return new TemplateGiftWrapperBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_gift_wrapper is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEHEADERWIDGET: {
          if ("layout/template_header_widget_0".equals(tag)) {
            return new TemplateHeaderWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_header_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATENOTIFYMEWIDGET: {
          if ("layout/template_notify_me_widget_0".equals(tag)) {
            return new TemplateNotifyMeWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_notify_me_widget is invalid. Received: " + tag);
        }
        // The tag keeps _kt while the class is TemplateOrderStatusBinding; renaming the layout
        // means changing this tag, the put and the InnerLayoutIdLookup key together.
        case  LAYOUT_TEMPLATEORDERSTATUSKT: {
          if ("layout/template_order_status_kt_0".equals(tag)) {
            return new TemplateOrderStatusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_order_status_kt is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEPRODUCTGRIDWIDGET: {
          if ("layout/template_product_grid_widget_0".equals(tag)) {
            return new TemplateProductGridWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_product_grid_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEPRODUCTSLIDERWIDGET: {
          if ("layout/template_product_slider_widget_0".equals(tag)) {
            return new TemplateProductSliderWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_product_slider_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEPRODUCTWIDGET: {
          if ("layout/template_product_widget_0".equals(tag)) {
            return new TemplateProductWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_product_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEPRODUCTGRIDVARIANTCHOOSER: {
          if ("layout/template_productgrid_variant_chooser_0".equals(tag)) {
            // The class keeps the single word Productgrid from the layout name, unlike
            // TemplateProductGridWidgetBinding for template_product_grid_widget.
            return new TemplateProductgridVariantChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_productgrid_variant_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATESIMPLELISTWIDGET: {
          if ("layout/template_simple_list_widget_0".equals(tag)) {
            return new TemplateSimpleListWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_simple_list_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATESLIDERWIDGET: {
          if ("layout/template_slider_widget_0".equals(tag)) {
            return new TemplateSliderWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_slider_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATESORTANDFILTERWIDGET: {
          if ("layout/template_sort_and_filter_widget_0".equals(tag)) {
            return new TemplateSortAndFilterWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_sort_and_filter_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATESPACEWIDGET: {
          if ("layout/template_space_widget_0".equals(tag)) {
            return new TemplateSpaceWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_space_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATESUBCATEGORYWIDGET: {
          if ("layout/template_subcategory_widget_0".equals(tag)) {
            return new TemplateSubcategoryWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_subcategory_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATETITLEWIDGET: {
          if ("layout/template_title_widget_0".equals(tag)) {
            return new TemplateTitleWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_title_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEVIDEOBANNERWIDGET: {
          if ("layout/template_video_banner_widget_0".equals(tag)) {
            return new TemplateVideoBannerWidgetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_video_banner_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEWISHLISTPRODUCT: {
          if ("layout/template_wishlist_product_0".equals(tag)) {
            return new TemplateWishlistProductBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_wishlist_product is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEZIPCODEVALIDATOR: {
          if ("layout/template_zipcode_validator_0".equals(tag)) {
            return new TemplateZipcodeValidatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for template_zipcode_validator is invalid. Received: " + tag);
        }
        // This is the last case, number 37. A new layout needs a constant, a put in the static
        // block, a case here and an InnerLayoutIdLookup entry with the same tag text.
        case  LAYOUT_WIDGETSAVEBUTTON: {
          if ("layout/widget_save_button_0".equals(tag)) {
            return new WidgetSaveButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_save_button is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the lookup, because every number from 1 to 37 has a
    // case that either returns or throws.
    return null;
  }

  /**
   * Multi-root form: it looks up the layout the same way but reads the tag from the first view
   * only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-root form, a known layout with an untagged first view throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for any known layout with a tagged first view control falls through
      // to the null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the case tags. It maps a tag string back to its R.layout id and returns 0 for
   * anything it does not recognize.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag also yields 0, the same answer as null. For example, layout/fragment_home_0
    // returns R.layout.fragment_home, while layout/fragment_home_1 returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding-variable id, or null when the id is not one of 0 to 6; for
   * example 4 gives product and 7 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the base-adapters mapper as a dependency so its bindings are available alongside these.
   * A new list and a new mapper instance are built on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built the first time sKeys is read, not when the outer class loads,
   * because Java initializes a nested class only on first use.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 fits ids 0 through 6 exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 is named _all; the other names follow in alphabetical order with consecutive ids.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "addAddressViewModel");
      sKeys.put(3, "orders");
      sKeys.put(4, "product");
      sKeys.put(5, "replayLiveVideoFragment");
      sKeys.put(6, "replayProductListAdapter");
    }
  }

  /**
   * Same lazy holder pattern, read only by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must match, character for character, the tag strings the cases in getDataBinder compare
     * against, or getLayoutId and getDataBinder disagree about which tag belongs to which layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Each value is the resource id, not the internal number, so a result from getLayoutId can
      // be passed straight to getDataBinder as layoutId.
      sKeys.put("layout/activity_add_address_kt_0", R.layout.activity_add_address_kt);
      sKeys.put("layout/adapter_multi_geo_home_0", R.layout.adapter_multi_geo_home);
      sKeys.put("layout/blynk_rewynd_video_fragment_0", R.layout.blynk_rewynd_video_fragment);
      sKeys.put("layout/blynk_rewynd_video_product_item_0", R.layout.blynk_rewynd_video_product_item);
      sKeys.put("layout/dialog_qr_code_0", R.layout.dialog_qr_code);
      sKeys.put("layout/discount_code_item_0", R.layout.discount_code_item);
      sKeys.put("layout/fragment_add_address_kt_0", R.layout.fragment_add_address_kt);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_nickname_bottom_sheet_0", R.layout.fragment_nickname_bottom_sheet);
      sKeys.put("layout/fragment_product_list_0", R.layout.fragment_product_list);
      sKeys.put("layout/fragment_reel_page_0", R.layout.fragment_reel_page);
      sKeys.put("layout/fragment_reels_0", R.layout.fragment_reels);
      sKeys.put("layout/item_reel_0", R.layout.item_reel);
      sKeys.put("layout/options_list_item_0", R.layout.options_list_item);
      sKeys.put("layout/template_banner_widget_0", R.layout.template_banner_widget);
      sKeys.put("layout/template_collection_description_widget_0", R.layout.template_collection_description_widget);
      sKeys.put("layout/template_collection_image_widget_0", R.layout.template_collection_image_widget);
      sKeys.put("layout/template_countdown_widget_0", R.layout.template_countdown_widget);
      sKeys.put("layout/template_empty_state_widget_0", R.layout.template_empty_state_widget);
      sKeys.put("layout/template_gift_wrapper_0", R.layout.template_gift_wrapper);
      sKeys.put("layout/template_header_widget_0", R.layout.template_header_widget);
      sKeys.put("layout/template_notify_me_widget_0", R.layout.template_notify_me_widget);
      sKeys.put("layout/template_order_status_kt_0", R.layout.template_order_status_kt);
      sKeys.put("layout/template_product_grid_widget_0", R.layout.template_product_grid_widget);
      sKeys.put("layout/template_product_slider_widget_0", R.layout.template_product_slider_widget);
      sKeys.put("layout/template_product_widget_0", R.layout.template_product_widget);
      sKeys.put("layout/template_productgrid_variant_chooser_0", R.layout.template_productgrid_variant_chooser);
      sKeys.put("layout/template_simple_list_widget_0", R.layout.template_simple_list_widget);
      sKeys.put("layout/template_slider_widget_0", R.layout.template_slider_widget);
      sKeys.put("layout/template_sort_and_filter_widget_0", R.layout.template_sort_and_filter_widget);
      sKeys.put("layout/template_space_widget_0", R.layout.template_space_widget);
      sKeys.put("layout/template_subcategory_widget_0", R.layout.template_subcategory_widget);
      sKeys.put("layout/template_title_widget_0", R.layout.template_title_widget);
      sKeys.put("layout/template_video_banner_widget_0", R.layout.template_video_banner_widget);
      sKeys.put("layout/template_wishlist_product_0", R.layout.template_wishlist_product);
      sKeys.put("layout/template_zipcode_validator_0", R.layout.template_zipcode_validator);
      // This is the 37th entry, one per internal number, matching the capacity set for the map.
      sKeys.put("layout/widget_save_button_0", R.layout.widget_save_button);
    }
  }
}

/*
 * Holds integer keys for dimension resources, one public constant per entry, so that view and
 * layout code can ask the Android resource system for a size, inset, elevation, radius, offset or
 * text size by number rather than by name. No dimension is computed or stored here. A caller
 * passes one of these ints to a lookup such as getDimension or getDimensionPixelSize on a
 * Context's Resources, and the platform resolves it against the current configuration. The names
 * appear in sorted order, and the values rise with them. The class has no mutable state and needs
 * no call order.
 */
package com.google.android.material;

/**
 * Final, with only static members and a private constructor, so it acts as a namespace for
 * constants rather than a type to extend or create. Code reads each entry as R$dimen.name.
 */
public final class R$dimen {
    /**
     * Each field is a compile-time constant, so javac copies its literal value into every class
     * that reads it. After a value changes here, those classes must be recompiled, or they keep
     * the old number. For example,
     * getDimensionPixelSize(R$dimen.abc_action_bar_content_inset_material) compiles to a call with
     * the literal 0x7f060294.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f060294;
    /**
     * In the Android resource ID layout, the top byte 0x7f is the package ID for the app's own
     * resources. The next byte, 0x06, is the resource type and is shared by every value in this
     * class. The low 16 bits index the entry, so 0x0295 is entry 661, one past the field above.
     */
    public static final int abc_action_bar_content_inset_with_nav = 0x7f060295;
    public static final int abc_action_bar_default_height_material = 0x7f060296;
    public static final int abc_action_bar_default_padding_end_material = 0x7f060297;
    public static final int abc_action_bar_default_padding_start_material = 0x7f060298;
    /**
     * An int here is only a key. The same key can resolve to different sizes under different
     * device configurations, such as density, screen width or orientation. The platform chooses
     * the matching value at lookup time, not when this field is read.
     */
    public static final int abc_action_bar_elevation_material = 0x7f060299;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f06029a;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f06029b;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f06029c;
    /**
     * Callers should keep the int and resolve it when the size is needed. A pixel size resolved
     * once and cached goes stale after a configuration change that the resource depends on.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f06029d;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f06029e;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f06029f;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0602a0;
    public static final int abc_action_button_min_height_material = 0x7f0602a1;
    public static final int abc_action_button_min_width_material = 0x7f0602a2;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0602a3;
    /**
     * Lookups by these keys throw Resources.NotFoundException if the resource table in use has no
     * entry for the ID. That is why the keys and the packaged resources must come from the same
     * build.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0602a4;
    public static final int abc_alert_dialog_button_dimen = 0x7f0602a5;
    public static final int abc_button_inset_horizontal_material = 0x7f0602a6;
    public static final int abc_button_inset_vertical_material = 0x7f0602a7;
    public static final int abc_button_padding_horizontal_material = 0x7f0602a8;
    public static final int abc_button_padding_vertical_material = 0x7f0602a9;
    /**
     * Because each field is final and set from a literal, it may serve as a case label in a
     * switch. That would stop compiling if a field lost final or took a non-constant initialiser.
     */
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0602aa;
    public static final int abc_config_prefDialogWidth = 0x7f0602ab;
    public static final int abc_control_corner_material = 0x7f0602ac;
    public static final int abc_control_inset_material = 0x7f0602ad;
    public static final int abc_control_padding_material = 0x7f0602ae;
    public static final int abc_dialog_corner_radius_material = 0x7f0602af;
    /**
     * The major and minor pair below are two separate keys with consecutive values, 0x7f0602b0 and
     * 0x7f0602b1. Code that picks between them must name each one, since nothing here links the
     * two.
     */
    public static final int abc_dialog_fixed_height_major = 0x7f0602b0;
    public static final int abc_dialog_fixed_height_minor = 0x7f0602b1;
    public static final int abc_dialog_fixed_width_major = 0x7f0602b2;
    public static final int abc_dialog_fixed_width_minor = 0x7f0602b3;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0602b4;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0602b5;
    public static final int abc_dialog_min_width_major = 0x7f0602b6;
    public static final int abc_dialog_min_width_minor = 0x7f0602b7;
    public static final int abc_dialog_padding_material = 0x7f0602b8;
    public static final int abc_dialog_padding_top_material = 0x7f0602b9;
    public static final int abc_dialog_title_divider_material = 0x7f0602ba;
    /**
     * A field carries only the ID. Whether the resource behind it holds a pixel dimension or
     * another kind of number is set by the resource definition, and the caller must use a lookup
     * that matches that kind.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0602bb;
    public static final int abc_disabled_alpha_material_light = 0x7f0602bc;
    public static final int abc_dropdownitem_icon_width = 0x7f0602bd;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0602be;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0602bf;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0602c0;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0602c1;
    public static final int abc_edit_text_inset_top_material = 0x7f0602c2;
    /**
     * Values in this stretch rise by exactly one per field, from 0x7f0602c3 to 0x7f0602c6 across
     * the next four lines. That spacing is a result of table order, not a rule code may depend on.
     */
    public static final int abc_floating_window_z = 0x7f0602c3;
    public static final int abc_list_item_height_large_material = 0x7f0602c4;
    public static final int abc_list_item_height_material = 0x7f0602c5;
    public static final int abc_list_item_height_small_material = 0x7f0602c6;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0602c7;
    public static final int abc_panel_menu_list_width = 0x7f0602c8;
    public static final int abc_progress_bar_height_material = 0x7f0602c9;
    public static final int abc_search_view_preferred_height = 0x7f0602ca;
    public static final int abc_search_view_preferred_width = 0x7f0602cb;
    public static final int abc_seekbar_track_background_height_material = 0x7f0602cc;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0602cd;
    public static final int abc_select_dialog_padding_start_material = 0x7f0602ce;
    /**
     * Values are not always adjacent. 0x7f0602ce above is followed by 0x7f0602d2, four higher.
     * Code must never derive one ID by adding an offset to another, and must always refer to the
     * field by name.
     */
    public static final int abc_switch_padding = 0x7f0602d2;
    /**
     * From here the text-size keys follow the same rule as the rest. The int names the resource,
     * and the scaled size exists only once a caller resolves it through Resources.
     */
    public static final int abc_text_size_body_1_material = 0x7f0602d3;
    public static final int abc_text_size_body_2_material = 0x7f0602d4;
    public static final int abc_text_size_button_material = 0x7f0602d5;
    public static final int abc_text_size_caption_material = 0x7f0602d6;
    public static final int abc_text_size_display_1_material = 0x7f0602d7;
    public static final int abc_text_size_display_2_material = 0x7f0602d8;
    public static final int abc_text_size_display_3_material = 0x7f0602d9;
    public static final int abc_text_size_display_4_material = 0x7f0602da;
    public static final int abc_text_size_headline_material = 0x7f0602db;
    public static final int abc_text_size_large_material = 0x7f0602dc;
    public static final int abc_text_size_medium_material = 0x7f0602dd;
    public static final int abc_text_size_menu_header_material = 0x7f0602de;
    public static final int abc_text_size_menu_material = 0x7f0602df;
    public static final int abc_text_size_small_material = 0x7f0602e0;
    public static final int abc_text_size_subhead_material = 0x7f0602e1;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0602e2;
    public static final int abc_text_size_title_material = 0x7f0602e3;
    public static final int abc_text_size_title_material_toolbar = 0x7f0602e4;
    /**
     * Another non-adjacent step follows: 0x7f0602e5 here and 0x7f0602e8 on the next line, a
     * difference of three. So an ID's position in this class says nothing about its neighbour's
     * value.
     */
    public static final int action_bar_size = 0x7f0602e5;
    public static final int appcompat_dialog_background_inset = 0x7f0602e8;
    /**
     * The three cardview keys take consecutive entry indices, 0x2e9 to 0x2eb, which are 745 to 747
     * in decimal.
     */
    public static final int cardview_compat_inset_shadow = 0x7f0602e9;
    public static final int cardview_default_elevation = 0x7f0602ea;
    public static final int cardview_default_radius = 0x7f0602eb;
    public static final int compat_button_inset_horizontal_material = 0x7f0602ec;
    public static final int compat_button_inset_vertical_material = 0x7f0602ed;
    public static final int compat_button_padding_horizontal_material = 0x7f0602ee;
    public static final int compat_button_padding_vertical_material = 0x7f0602ef;
    public static final int compat_control_corner_material = 0x7f0602f0;
    /**
     * Maximum height and maximum width are separate keys, 0x7f0602f1 and 0x7f0602f2. A caller that
     * needs both must resolve each one.
     */
    public static final int compat_notification_large_icon_max_height = 0x7f0602f1;
    public static final int compat_notification_large_icon_max_width = 0x7f0602f2;
    /**
     * Holds the same kind of key as every other field. The name marks no special fallback
     * behaviour in this class, and no lookup here substitutes it for a missing entry.
     */
    public static final int default_dimension = 0x7f0602f3;
    /**
     * The design-prefixed keys run without a break from 0x7f0602f4 to 0x7f060321. Each still
     * stands alone, and none is reached by arithmetic from another.
     */
    public static final int design_appbar_elevation = 0x7f0602f4;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f0602f5;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f0602f6;
    public static final int design_bottom_navigation_active_text_size = 0x7f0602f7;
    public static final int design_bottom_navigation_elevation = 0x7f0602f8;
    public static final int design_bottom_navigation_height = 0x7f0602f9;
    public static final int design_bottom_navigation_icon_size = 0x7f0602fa;
    public static final int design_bottom_navigation_item_max_width = 0x7f0602fb;
    public static final int design_bottom_navigation_item_min_width = 0x7f0602fc;
    public static final int design_bottom_navigation_margin = 0x7f0602fd;
    public static final int design_bottom_navigation_shadow_height = 0x7f0602fe;
    public static final int design_bottom_navigation_text_size = 0x7f0602ff;
    public static final int design_bottom_sheet_elevation = 0x7f060300;
    public static final int design_bottom_sheet_modal_elevation = 0x7f060301;
    public static final int design_bottom_sheet_peek_height_min = 0x7f060302;
    public static final int design_fab_border_width = 0x7f060303;
    public static final int design_fab_elevation = 0x7f060304;
    public static final int design_fab_image_size = 0x7f060305;
    /**
     * The mini and normal size keys sit next to each other, 0x7f060306 and 0x7f060307. Choosing
     * between them is left to the caller, which must pass the chosen field to the resource lookup.
     */
    public static final int design_fab_size_mini = 0x7f060306;
    public static final int design_fab_size_normal = 0x7f060307;
    public static final int design_fab_translation_z_hovered_focused = 0x7f060308;
    public static final int design_fab_translation_z_pressed = 0x7f060309;
    public static final int design_navigation_elevation = 0x7f06030a;
    public static final int design_navigation_icon_padding = 0x7f06030b;
    public static final int design_navigation_icon_size = 0x7f06030c;
    public static final int design_navigation_item_horizontal_padding = 0x7f06030d;
    public static final int design_navigation_item_icon_padding = 0x7f06030e;
    public static final int design_navigation_max_width = 0x7f06030f;
    public static final int design_navigation_padding_bottom = 0x7f060310;
    public static final int design_navigation_separator_vertical_padding = 0x7f060311;
    /**
     * Some keys, such as the next line, have names ending in alpha while others name lengths. This
     * class gives every one the same int type, so it cannot check that the caller uses a fitting
     * lookup method.
     */
    public static final int design_snackbar_action_inline_max_width = 0x7f060312;
    public static final int design_snackbar_action_text_color_alpha = 0x7f060313;
    public static final int design_snackbar_background_corner_radius = 0x7f060314;
    public static final int design_snackbar_elevation = 0x7f060315;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f060316;
    public static final int design_snackbar_max_width = 0x7f060317;
    public static final int design_snackbar_min_width = 0x7f060318;
    public static final int design_snackbar_padding_horizontal = 0x7f060319;
    public static final int design_snackbar_padding_vertical = 0x7f06031a;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f06031b;
    public static final int design_snackbar_text_size = 0x7f06031c;
    /**
     * Tab width and tab text size keys share the design_tab prefix but index different entries,
     * 0x31d and 0x31f. Swapping one for the other would compile without error, since both are
     * plain ints.
     */
    public static final int design_tab_max_width = 0x7f06031d;
    public static final int design_tab_scrollable_min_width = 0x7f06031e;
    public static final int design_tab_text_size = 0x7f06031f;
    public static final int design_tab_text_size_2line = 0x7f060320;
    public static final int design_textinput_caption_translate_y = 0x7f060321;
    public static final int disabled_alpha_material_dark = 0x7f060323;
    public static final int disabled_alpha_material_light = 0x7f060324;
    /**
     * The fastscroll keys are three consecutive entries, 0x327 to 0x329. As with all fields here,
     * a misspelt key is caught at compile time, while a wrong but valid key is caught only by what
     * the resolved size does.
     */
    public static final int fastscroll_default_thickness = 0x7f060327;
    public static final int fastscroll_margin = 0x7f060328;
    public static final int fastscroll_minimum_range = 0x7f060329;
    public static final int highlight_alpha_material_colored = 0x7f06032a;
    public static final int highlight_alpha_material_dark = 0x7f06032b;
    public static final int highlight_alpha_material_light = 0x7f06032c;
    /**
     * The dark and light variants are separate keys with consecutive values. This class has no
     * logic that picks a variant by theme, so the caller chooses which one to resolve.
     */
    public static final int hint_alpha_material_dark = 0x7f06032d;
    public static final int hint_alpha_material_light = 0x7f06032e;
    public static final int hint_pressed_alpha_material_dark = 0x7f06032f;
    public static final int hint_pressed_alpha_material_light = 0x7f060330;
    /**
     * The three item_touch_helper keys sit at 0x7f060331 to 0x7f060333. Their names suggest
     * per-frame and velocity limits, but the class holds only the keys, and the meaning of each
     * value comes from where the caller applies it.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060331;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060332;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f060333;
    /**
     * The material_emphasis keys are contiguous from 0x339 to 0x33b. They are looked up and
     * resolved in the same way as the size keys.
     */
    public static final int material_emphasis_disabled = 0x7f060339;
    public static final int material_emphasis_high_type = 0x7f06033a;
    public static final int material_emphasis_medium = 0x7f06033b;
    /**
     * Keys whose names include test are declared exactly like the others. The class treats them as
     * ordinary public constants, so nothing here restricts where they are read.
     */
    public static final int material_text_view_test_line_height = 0x7f06033c;
    public static final int material_text_view_test_line_height_override = 0x7f06033d;
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f060340;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f060341;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f060342;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f060343;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f060344;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f060345;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f060346;
    public static final int mtrl_badge_radius = 0x7f060347;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f060348;
    public static final int mtrl_badge_text_size = 0x7f060349;
    public static final int mtrl_badge_with_text_radius = 0x7f06034a;
    /**
     * In sorted order this name, with its upper-case O, comes before fab_bottom_margin on the next
     * line, because O has a lower character code than the underscore. Its value, 0x7f06034b, is
     * correspondingly the lower one.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f06034b;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f06034c;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f06034d;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f06034e;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f06034f;
    public static final int mtrl_bottomappbar_height = 0x7f060350;
    /**
     * The button keys that follow are one per line, from 0x7f060351 to 0x7f060366. A component
     * that reads several of them must resolve each key on its own.
     */
    public static final int mtrl_btn_corner_radius = 0x7f060351;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f060352;
    public static final int mtrl_btn_disabled_elevation = 0x7f060353;
    public static final int mtrl_btn_disabled_z = 0x7f060354;
    public static final int mtrl_btn_elevation = 0x7f060355;
    public static final int mtrl_btn_focused_z = 0x7f060356;
    public static final int mtrl_btn_hovered_z = 0x7f060357;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f060358;
    public static final int mtrl_btn_icon_padding = 0x7f060359;
    public static final int mtrl_btn_inset = 0x7f06035a;
    public static final int mtrl_btn_letter_spacing = 0x7f06035b;
    public static final int mtrl_btn_padding_bottom = 0x7f06035c;
    public static final int mtrl_btn_padding_left = 0x7f06035d;
    public static final int mtrl_btn_padding_right = 0x7f06035e;
    public static final int mtrl_btn_padding_top = 0x7f06035f;
    public static final int mtrl_btn_pressed_z = 0x7f060360;
    public static final int mtrl_btn_stroke_size = 0x7f060361;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f060362;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f060363;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f060364;
    public static final int mtrl_btn_text_size = 0x7f060365;
    public static final int mtrl_btn_z = 0x7f060366;
    /**
     * The calendar keys form the largest run in the class, 0x7f060367 through 0x7f06038f, which is
     * entry indices 871 to 911. That is 41 consecutive values.
     */
    public static final int mtrl_calendar_action_height = 0x7f060367;
    public static final int mtrl_calendar_action_padding = 0x7f060368;
    public static final int mtrl_calendar_bottom_padding = 0x7f060369;
    public static final int mtrl_calendar_content_padding = 0x7f06036a;
    public static final int mtrl_calendar_day_corner = 0x7f06036b;
    public static final int mtrl_calendar_day_height = 0x7f06036c;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f06036d;
    public static final int mtrl_calendar_day_today_stroke = 0x7f06036e;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f06036f;
    public static final int mtrl_calendar_day_width = 0x7f060370;
    public static final int mtrl_calendar_days_of_week_height = 0x7f060371;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f060372;
    public static final int mtrl_calendar_header_content_padding = 0x7f060373;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f060374;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f060375;
    public static final int mtrl_calendar_header_height = 0x7f060376;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f060377;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f060378;
    public static final int mtrl_calendar_header_text_padding = 0x7f060379;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f06037a;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f06037b;
    public static final int mtrl_calendar_landscape_header_width = 0x7f06037c;
    /**
     * Keys whose names mention fullscreen or landscape are separate entries from their plain
     * counterparts. For example, header_height is 0x7f060376 and header_height_fullscreen is
     * 0x7f060377, so the caller selects the layout variant by choosing the field.
     */
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f06037d;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f06037e;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f06037f;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f060380;
    public static final int mtrl_calendar_navigation_height = 0x7f060381;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f060382;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f060383;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f060384;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f060385;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f060386;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f060387;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f060388;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f060389;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f06038a;
    public static final int mtrl_calendar_year_corner = 0x7f06038b;
    public static final int mtrl_calendar_year_height = 0x7f06038c;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f06038d;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f06038e;
    public static final int mtrl_calendar_year_width = 0x7f06038f;
    /**
     * The card and chip keys, 0x390 to 0x397, are plain ints like the rest, so passing one to a
     * lookup for another kind of resource fails only at run time.
     */
    public static final int mtrl_card_checked_icon_margin = 0x7f060390;
    public static final int mtrl_card_checked_icon_size = 0x7f060391;
    public static final int mtrl_card_corner_radius = 0x7f060392;
    public static final int mtrl_card_dragged_z = 0x7f060393;
    public static final int mtrl_card_elevation = 0x7f060394;
    public static final int mtrl_card_spacing = 0x7f060395;
    public static final int mtrl_chip_pressed_translation_z = 0x7f060396;
    public static final int mtrl_chip_text_size = 0x7f060397;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f060398;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f060399;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f06039a;
    /**
     * The extended fab keys run from 0x7f06039b to 0x7f0603ab. The icon variants of the padding
     * keys are distinct entries and are not offsets added to the plain padding keys.
     */
    public static final int mtrl_extended_fab_bottom_padding = 0x7f06039b;
    public static final int mtrl_extended_fab_corner_radius = 0x7f06039c;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f06039d;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f06039e;
    public static final int mtrl_extended_fab_elevation = 0x7f06039f;
    public static final int mtrl_extended_fab_end_padding = 0x7f0603a0;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f0603a1;
    public static final int mtrl_extended_fab_icon_size = 0x7f0603a2;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f0603a3;
    public static final int mtrl_extended_fab_min_height = 0x7f0603a4;
    public static final int mtrl_extended_fab_min_width = 0x7f0603a5;
    public static final int mtrl_extended_fab_start_padding = 0x7f0603a6;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f0603a7;
    public static final int mtrl_extended_fab_top_padding = 0x7f0603a8;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f0603a9;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f0603aa;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f0603ab;
    public static final int mtrl_fab_elevation = 0x7f0603ac;
    public static final int mtrl_fab_min_touch_target = 0x7f0603ad;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0603ae;
    public static final int mtrl_fab_translation_z_pressed = 0x7f0603af;
    /**
     * The high and low ripple alpha keys come in four states each: default, focused, hovered and
     * pressed. The eight values are 0x3b0 to 0x3b3 and 0x3b5 to 0x3b8, with
     * mtrl_large_touch_target at 0x3b4 between the two groups.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f0603b0;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f0603b1;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f0603b2;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f0603b3;
    public static final int mtrl_large_touch_target = 0x7f0603b4;
    public static final int mtrl_low_ripple_default_alpha = 0x7f0603b5;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f0603b6;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f0603b7;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f0603b8;
    public static final int mtrl_min_touch_target_size = 0x7f0603b9;
    public static final int mtrl_navigation_elevation = 0x7f0603ba;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0603bb;
    public static final int mtrl_navigation_item_icon_padding = 0x7f0603bc;
    public static final int mtrl_navigation_item_icon_size = 0x7f0603bd;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f0603be;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f0603bf;
    /**
     * The large, medium and small component corner keys are adjacent, 0x3c0 to 0x3c2. A component
     * that picks one by size category must map that category to the matching field.
     */
    public static final int mtrl_shape_corner_size_large_component = 0x7f0603c0;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f0603c1;
    public static final int mtrl_shape_corner_size_small_component = 0x7f0603c2;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0603c3;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f0603c4;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f0603c5;
    public static final int mtrl_snackbar_margin = 0x7f0603c6;
    public static final int mtrl_switch_thumb_elevation = 0x7f0603c7;
    /**
     * The text input keys run from 0x7f0603c8 to 0x7f0603cf. The default and focused stroke width
     * keys are separate entries that a caller switches between.
     */
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0603c8;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0603c9;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0603ca;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0603cb;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0603cc;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f0603cd;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0603ce;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f0603cf;
    public static final int mtrl_toolbar_default_height = 0x7f0603d0;
    /**
     * The notification keys run from 0x3d1 to 0x3df, which is entries 977 to 991 in decimal, and
     * they resolve through the same Resources lookups as all the others.
     */
    public static final int notification_action_icon_size = 0x7f0603d1;
    public static final int notification_action_text_size = 0x7f0603d2;
    public static final int notification_big_circle_margin = 0x7f0603d3;
    public static final int notification_content_margin_start = 0x7f0603d4;
    public static final int notification_large_icon_height = 0x7f0603d5;
    public static final int notification_large_icon_width = 0x7f0603d6;
    public static final int notification_main_column_padding_top = 0x7f0603d7;
    public static final int notification_media_narrow_margin = 0x7f0603d8;
    public static final int notification_right_icon_size = 0x7f0603d9;
    public static final int notification_right_side_padding_top = 0x7f0603da;
    public static final int notification_small_icon_background_padding = 0x7f0603db;
    public static final int notification_small_icon_size_as_large = 0x7f0603dc;
    public static final int notification_subtext_size = 0x7f0603dd;
    public static final int notification_top_pad = 0x7f0603de;
    public static final int notification_top_pad_large_text = 0x7f0603df;
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f0603eb;
    /**
     * The tooltip keys close the class, running from 0x7f0603ec to 0x7f0603f3 in sorted name
     * order.
     */
    public static final int tooltip_corner_radius = 0x7f0603ec;
    public static final int tooltip_horizontal_padding = 0x7f0603ed;
    public static final int tooltip_margin = 0x7f0603ee;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0603ef;
    public static final int tooltip_precise_anchor_threshold = 0x7f0603f0;
    public static final int tooltip_vertical_padding = 0x7f0603f1;
    public static final int tooltip_y_offset_non_touch = 0x7f0603f2;
    /**
     * This is the largest value in the class, entry index 0x3f3 or 1011. Every value lies between
     * 0x7f060294, entry 660, and this one.
     */
    public static final int tooltip_y_offset_touch = 0x7f0603f3;

    /**
     * Private and empty, so no code outside can create an instance. Since every member is static,
     * an instance would hold nothing.
     */
    private R$dimen() {
    }
}

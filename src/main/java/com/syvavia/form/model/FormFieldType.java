/*
 * Classifies form field type keys, giving each a numeric id and the list-item layout used to
 * render it. It also groups types by how a value is entered: edit text, picker, multiple choice or
 * single choice. Keys, ids and layouts convert through fromKeyString and a reverse id scan.
 */
package com.syvavia.form.model;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.syvavia.eko.R;

import java.util.Arrays;
import java.util.List;

public enum FormFieldType {
    /**
     * Several types share one layout, so the layout alone does not identify a type; UNKNOWN
     * renders with the general container.
     */
    UNKNOWN("unknown",-1,R.layout.item_form_general_container_view),
    TEXTINPUT("textinput",0, R.layout.item_form_input_view),
    EMAIL("email",1, R.layout.item_form_input_view),
    NUMBER("number",2, R.layout.item_form_input_view),
    RADIO("radio",3, R.layout.item_form_radio_view),
    TEXTAREA("textarea",4, R.layout.item_form_input_view),
    CHECKBOX("checkbox",5, R.layout.item_form_general_container_view),
    DROPDOWN("dropdown",6, R.layout.item_form_dropdown_view),
    DATEPICKER("datepicker",7,R.layout.item_form_datepicker_view),
    TIMEPICKER("timepicker",8,R.layout.item_form_datepicker_view),
    MULTIPLELIST("multiplelist",9,R.layout.item_form_general_container_view),
    IMAGE("image",10,R.layout.item_form_image_view);

    /**
     * These are fixed-size lists from Arrays.asList, suited to membership tests such as
     * FIELD_EDITTEXT.contains(type).
     */
    public static final List<FormFieldType> FIELD_EDITTEXT = Arrays.asList(TEXTINPUT, EMAIL, NUMBER, TEXTAREA);
    public static final List<FormFieldType> PICKER_VALUE = Arrays.asList(DATEPICKER,TIMEPICKER);
    public static final List<FormFieldType> MULTIPLE_VALUE = Arrays.asList(CHECKBOX,MULTIPLELIST);
    public static final List<FormFieldType> SINGLE_VALUE = Arrays.asList(DROPDOWN,RADIO);

    private final String key;
    private final int id;
    @LayoutRes private int layoutId;

    FormFieldType(@NonNull String key, int id, @LayoutRes int layoutId ) {
        this.key = key;
        this.id = id;
        this.layoutId = layoutId;
    }

    /**
     * Example: "number" gives 2, while an unrecognised or null key gives -1.
     */
    public static int parse( String typeString ) {
        return fromKeyString(typeString).id;
    }

    /**
     * Reverse of parse: 9 gives "multiplelist", and any id outside -1 to 10 gives "unknown".
     */
    public static String toString( int typeId ) {
        for (FormFieldType k : FormFieldType.values()) {
            if (k.id == typeId) {
                return k.key;
            }
        }
        return FormFieldType.UNKNOWN.key;
    }

    public static FormFieldType fromKeyString( String keyString ){
        for (FormFieldType k : FormFieldType.values()) {
            if (k.key.equals(keyString)) {
                return k;
            }
        }
        return UNKNOWN;
    }

    public static int getLayoutId( String typeString) {
        return fromKeyString(typeString).layoutId;
    }
}

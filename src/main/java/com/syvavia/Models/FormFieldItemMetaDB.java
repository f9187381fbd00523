/*
 * Realm model for a field's limits and choices: max, min, maxlength and rows, plus a list of
 * selectable options. The numeric limits are primitive ints, so a limit that was never set reads
 * as 0 and looks the same as an explicit 0.
 */
package com.syvavia.Models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class FormFieldItemMetaDB extends RealmObject {

    private int max;
    private int min;
    private int maxlength;
    private int rows;
    /**
     * The choices offered by the field, each with its own id and name entries.
     */
    private RealmList<FormFieldItemOption> options;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public RealmList<FormFieldItemOption> getOptions() {
        return options;
    }

    public void setOptions(RealmList<FormFieldItemOption> options) {
        this.options = options;
    }
}

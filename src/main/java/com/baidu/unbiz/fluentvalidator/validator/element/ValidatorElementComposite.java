/*
 * Base class that holds a list of validator elements, gives a null-tolerant size, and returns the
 * held list itself as the list view. Subclasses must supply toString.
 */
package com.baidu.unbiz.fluentvalidator.validator.element;

import com.baidu.unbiz.fluentvalidator.able.ListAble;
import com.baidu.unbiz.fluentvalidator.util.CollectionUtil;

import java.util.List;

/**
 * <p>Composite of Validator Elements</p>
 */
abstract public class ValidatorElementComposite implements ListAble<ValidatorElement> {

    protected List<ValidatorElement> validatorElements;

    public ValidatorElementComposite(final List<ValidatorElement> validatorElements) {
        this.validatorElements = validatorElements;
    }

    public int size() {
        // A null list reports size 0, but getAsList still returns that null.
        return CollectionUtil.isEmpty(validatorElements) ? 0 : validatorElements.size();
    }

    @Override
    public List<ValidatorElement> getAsList() {
        return validatorElements;
    }

    @Override
    abstract public String toString();
}

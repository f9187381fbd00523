/*
 * Marker view contract for the perform screen, adding nothing further.
 */
package com.syvavia.perform.common.view;

public interface PerformView extends PerformBaseView {

}

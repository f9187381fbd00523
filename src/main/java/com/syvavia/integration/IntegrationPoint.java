/*
 * Enumerates the places where modules can attach components, each with a fixed string identifier
 * returned by getId.
 */
package com.syvavia.integration;

/**
 * List for Integration points
 */
public enum IntegrationPoint {

    ACTION_CONTACT("com.syvavia.action.contact"), ACTION_TOPIC("com.syvavia.action.topic"),
    ACTION_CHAT("com.syvavia.action.chat"),
    ACTION_WORKSPACE("com.syvavia.action.workspace"), ACTION_MESSAGE("com.syvavia.action.message"),
    ACTION_HOME("com.syvavia.action.home"), ACTION_COMPOSE_BAR("com.syvavia.action.compose"),

    LINK_WORKSPACE("com.syvavia.link.workspace"),

    VIEW_APP_TAB("com.syvavia.view.app"),

    VIEW_CONTACT_DETAIL("com.syvavia.view.contact");



    /**
     * Dotted string identifier; IntegrationApi keys its registry by the enum constant itself, not
     * by this string.
     */
    private final String id;

    IntegrationPoint(String integrationPointId) {
        this.id = integrationPointId;
    }

    public String getId() {
        return id;
    }

}

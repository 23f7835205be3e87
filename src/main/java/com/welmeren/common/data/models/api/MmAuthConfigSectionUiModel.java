/*
 * Pairs a form field from the auth config, which is read-only apart from its views, with the two
 * views the form creates for it. This lets code reach a field's input view and error view through
 * its model.
 */
package com.welmeren.common.data.models.api;

import android.view.View;

import java.util.Map;

/**
 * One field of a sign-in form from the auth config, and the views the form built for it.
 */
public class MmAuthConfigSectionUiModel {
    private String name;
    private String label;
    private String description;
    private String type;
    /**
     * Read through isEnabled() and isMandatory(). Both are primitives, so they are false when the
     * config leaves them out.
     */
    private boolean isEnabled;
    private boolean isMandatory;
    private String mandatoryMessage;
    private Map<String, String> options;
    private String keyboard;
    private Action action;
    /**
     * Marked transient, so serializers that honour the modifier leave these out. They are null
     * until setView and setErrorView are called, and they keep those views reachable for as long
     * as the model lives.
     */
    private transient View view;
    private transient View errorView;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public String getMandatoryMessage() {
        return mandatoryMessage;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    /**
     * "email", "phone", "number", "password" or "text".
     */
    public String getKeyboard() {
        return keyboard;
    }

    public Action getAction() {
        return action;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getErrorView() {
        return errorView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    /**
     * What a button field does.
     */
    public static class Action {
        private String type;
        private String deviceManagementWebview;

        public String getType() {
            return type;
        }

        public String getDeviceManagementWebview() {
            return deviceManagementWebview;
        }
    }
}

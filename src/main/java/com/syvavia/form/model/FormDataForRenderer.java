/*
 * Mutable holder for a form's template id and name, subject and due date as plain strings, handed
 * to rendering code; each setter returns this so calls chain, as in new
 * FormDataForRenderer().setTemplateId(id).setFormSubject(s).
 */
package com.syvavia.form.model;

public class FormDataForRenderer {
    /**
     * Package-private fields start null until set, and no setter checks or trims its input.
     */
    String templateId;
    String templateName;
    String formSubject;
    String formDueDate;

    public FormDataForRenderer() {
    }

    public String getTemplateName() {
        return templateName;
    }

    public FormDataForRenderer setTemplateName(String templateName) {
        this.templateName = templateName;
        return this;
    }

    public String getFormSubject() {
        return formSubject;
    }

    public FormDataForRenderer setFormSubject(String formSubject) {
        this.formSubject = formSubject;
        return this;
    }

    public String getFormDueDate() {
        return formDueDate;
    }

    public FormDataForRenderer setFormDueDate(String formDueDate) {
        this.formDueDate = formDueDate;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public FormDataForRenderer setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }
}

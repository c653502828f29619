/*
 * Plain holder for one configuration entry as a key, a value and a label, each a nullable string
 * with a getter and a setter and no validation.
 */
package com.galdania.model;

public class AdConfig {
    private String key;
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    private String value;
    private String label;

}

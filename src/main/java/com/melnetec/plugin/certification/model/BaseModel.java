/*
 * Holds the two envelope fields that doPost reads with Gson; data is read separately.
 */
package com.melnetec.plugin.certification.model;

import java.io.Serializable;

/**
 * 网关应答的公共部分：{"respStatusCode":"0000","respErrorMsg":"","data":{...}}
 */
public class BaseModel implements Serializable {
    public String respStatusCode;
    public String respErrorMsg;
}

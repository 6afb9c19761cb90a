// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeEntity): the share
// entity handed to the listeners, keyed by the service's descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        this.mDescriptor = descriptor;
    }
}

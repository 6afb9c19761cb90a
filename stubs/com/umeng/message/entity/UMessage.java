// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage): a received push message,
// with only the fields the app reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public int builder_id;
    public String title;
    public String text;
    public String custom;
    public String url;
    public Map<String, String> extra;
}

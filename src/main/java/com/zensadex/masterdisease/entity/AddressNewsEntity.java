/*
 * Holds one address-book message as private fields with getters only. Nothing sets the fields, so
 * they can be filled only reflectively, as Gson does elsewhere in this code.
 */
package com.zensadex.masterdisease.entity;

/**
 * 通讯录消息。status: 1 群邀请, 2 咨询广播, 3 病友申请, 4 好友申请。
 */
public class AddressNewsEntity {

    private String id;
    private String title;
    private String status;
    private String gr_id;
    private String wb_id;
    private String gs_id;
    private String fr_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getGr_id() {
        return gr_id;
    }

    public String getWb_id() {
        return wb_id;
    }

    public String getGs_id() {
        return gs_id;
    }

    public String getFr_id() {
        return fr_id;
    }

    @Override
    public String toString() {
        // Joins all seven fields in declaration order for logging. Missing fields print as "null".
        return "AddressNewsEntity{id=" + id + ", title=" + title + ", status=" + status + ", gr_id=" + gr_id
                + ", wb_id=" + wb_id + ", gs_id=" + gs_id + ", fr_id=" + fr_id + "}";
    }
}

package com.veltevio.sdk.access;

import android.text.TextUtils;

import com.veltevio.sdk.util.LogTool;

import org.json.JSONObject;

/**
 * Holds certification fields. Each default (0, false, "") means unset, which isValid relies on.
 */
public class GpCertInfo {
    private static final String TAG = GpCertInfo.class.getSimpleName();

    private int age = 0;
    private boolean oversea = false;
    private int id_type = 0;
    private String id = "";
    private int verify_status = 0;
    private String birthday = "";

    public GpCertInfo() {
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getId() {
        return id;
    }

    public int getId_type() {
        return id_type;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public boolean isOversea() {
        return oversea;
    }

    /**
     * 判断非空：任一字段有值即有效
     */
    public boolean isValid() {
        // Only a positive age counts, while id_type and verify_status count when nonzero,
        // negatives included. A null id or birthday counts as empty.
        return age > 0 || oversea || id_type != 0 || !TextUtils.isEmpty(id) || verify_status != 0 || !TextUtils
                .isEmpty(birthday);
    }

    /**
     * Setters return this so calls can be chained.
     */
    public GpCertInfo setAge(int age) {
        this.age = age;
        return this;
    }

    public GpCertInfo setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public GpCertInfo setId(String id) {
        this.id = id;
        return this;
    }

    public GpCertInfo setId_type(int id_type) {
        this.id_type = id_type;
        return this;
    }

    public GpCertInfo setOversea(boolean oversea) {
        this.oversea = oversea;
        return this;
    }

    public GpCertInfo setVerify_status(int verify_status) {
        this.verify_status = verify_status;
        return this;
    }

    public JSONObject toJson() {
        JSONObject cert = new JSONObject();
        // On an exception the object keeps whatever keys were put before the failure. A null id or
        // birthday leaves that key out.
        try {
            cert.put("age", age);
            cert.put("oversea", oversea);
            cert.put("id_type", id_type);
            cert.put("id", id);
            cert.put("verify_status", verify_status);
            cert.put("birthday", birthday);

            LogTool.i(TAG, "age : " + age);
            LogTool.i(TAG, "oversea : " + oversea);
            LogTool.i(TAG, "id_type : " + id_type);
            LogTool.i(TAG, "id : " + id);
            LogTool.i(TAG, "verify_status : " + verify_status);
            LogTool.i(TAG, "birthday : " + birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cert;
    }
}

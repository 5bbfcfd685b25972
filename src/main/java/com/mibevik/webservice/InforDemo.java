/*
 * Builds a news condition with language id 1002 and news type 1, then constructs an
 * InforServiceClient.
 */
package com.mibevik.webservice;

import com.mibevik.entity.CntNewsCondition;

public class InforDemo {
    public static void main(String[] args) {
        CntNewsCondition cn=new CntNewsCondition();
        cn.setLanId(1002);
        cn.setNewType(1);
        new InforServiceClient();
    }
}

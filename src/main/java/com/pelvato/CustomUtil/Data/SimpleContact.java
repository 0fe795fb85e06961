package com.pelvato.CustomUtil.Data;

import java.util.ArrayList;

/*
联系人，保存用
 */
public class SimpleContact {
    /*
   联系人姓名
    */
    public String contactName;
    /*
    联系人号码，可以有座机、手机号、内线
     */
    public ArrayList<String> numbers;
}

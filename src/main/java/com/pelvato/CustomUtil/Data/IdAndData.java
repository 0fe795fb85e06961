/*
 * Pairs text with an id; each constructor that takes arguments sets just one id field, and the
 * other two stay 0.
 */
package com.pelvato.CustomUtil.Data;

/*
    用于保留两个必要信息，id和当前文本
 */
public class IdAndData {
    /*
    构造函数，带两个参数的
    @param商品编号
    @param商品文本信息
     */

    public IdAndData(long id,String attrString) {
        this.id = id;
        this.data=attrString;
    }
    /**
     * A primitive short argument selects the int constructor instead of this one, and a null Short
     * throws on unboxing.
     */
    public IdAndData(Short id,String attrString) {
        this.shortid = id;
        this.data=attrString;
    }
    public IdAndData(int id,String attrString) {
        this.intId = id;
        this.data=attrString;
    }
    public  IdAndData()
    {

    }
    public long id;
    public int intId;
    public int shortid;
    public String data;
}

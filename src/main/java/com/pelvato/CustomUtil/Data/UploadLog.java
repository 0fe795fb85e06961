package com.pelvato.CustomUtil.Data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing fields breaks reading older serialized copies.
 */
public class UploadLog implements Serializable {
	//id一致的，属于同一次登录内的。需要上传日志的时候，找到最大的id即可
	public long id;//该次登录界面id
	public int success;//成功次数
	public int failure;//失败次数
	public int count;//总请求次数，登录成功后不再计数
	public long time;//最后一次请求时间
	
}

/*
 * Declares one call that submits a FeedBackDTO and returns nothing.
 */
package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.FeedBackDTO;

public interface FeedBackAppService {
	
	void sendFeedBack(FeedBackDTO feedBack);
}

/*
 * Stand-in for the backend's FeedBackAppService: holds the feedback the customers send.
 */
package standin;

import com.x.mymall.account.contract.dto.FeedBackDTO;
import com.x.mymall.account.contract.service.FeedBackAppService;
import com.x.mymall.core.contract.ServiceException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class FeedBackImpl {

	static final Class<?> API = FeedBackAppService.class;

	private final Backend backend;
	/** customer id -> the feedback they sent, oldest first */
	final Map<Long, List<FeedBackDTO>> received = new ConcurrentHashMap<>();

	FeedBackImpl(Backend backend) {
		this.backend = backend;
	}

	public void sendFeedBack(FeedBackDTO feedBack) {
		long customerId = backend.customerId();
		if (feedBack.getContentFeedBack() == null || feedBack.getContentFeedBack().trim().isEmpty()) {
			throw new ServiceException(10001, "反馈内容不能为空");
		}
		received.computeIfAbsent(customerId, k -> new CopyOnWriteArrayList<>()).add(feedBack);
	}
}

/*
 * Stand-in for the backend's stored-value card orders, which MallOrderService.createMallOrder
 * takes from the stored-value card screen (MallOrderImpl hands them here): an order for stored-value cards (CardGoodsImpl) for a phone number or 宜店号, paid online (pay
 * type 4) on the pay page the app builds from the SERVER_URL host, /mymall/pay/yipay/mobile_pay.
 * Online payment can't be had here, so that page shows the order as unpaid and the order stays so.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderArgsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.service.MallOrderService;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CardOrderImpl {

	static final Class<?> API = MallOrderService.class;
	/** SERVER_URL 去掉末段 services/ 再加 pay/yipay/mobile_pay，同 App */
	static final String PAY_PATH = "/mymall/pay/yipay/mobile_pay";
	/** 网上支付；待付款（App 的订单页里 10 可付可取消） */
	static final int ONLINE = 4, WAITING = 10;

	private final Backend backend;
	private long nextId = 50001;

	CardOrderImpl(Backend backend) {
		this.backend = backend;
	}

	/** An order of stored-value cards; MallOrderImpl.createMallOrder hands them here. */
	synchronized MallOrderDTO cardOrder(MallOrderArgsDTO args) {
		backend.customerId();
		if (args.getOrderPayType() == null || args.getOrderPayType() != ONLINE) {
			throw new ServiceException(30002, "不支持的支付方式");
		}
		String to = args.getToPhoneNumberOrIdNumber();
		boolean known = false;
		for (CustomerDTO c : backend.account.customers.values()) {
			known |= c.getPhoneNumber().equals(to) || String.valueOf(to).equals(c.getIdNumber());
		}
		if (to == null || !(known || to.matches("1\\d{10}"))) {
			throw new ServiceException(20001, "请输入正确的手机号或宜店号");
		}
		List<MallOrderGoodsDTO> list = new ArrayList<>();
		double amount = 0, value = 0;
		for (MallOrderGoodsDTO item : args.getGoodsEntityList()) {
			MallGoodsDTO g = backend.impl(CardGoodsImpl.class).goods.get(item.getGoodsId());
			if (g == null || !g.getSellerId().equals(args.getSellerId())) {
				throw new ServiceException(40003, "该商品已下架");
			}
			if (item.getQuantity() == null || item.getQuantity() < 1) {
				throw new ServiceException(10001, "购买数量有误");
			}
			MallOrderGoodsDTO line = new MallOrderGoodsDTO();
			line.setGoodsId(g.getId());
			line.setGoodsName(g.getName() + "储值卡");
			line.setQuantity(item.getQuantity());
			line.setUnitPrice(g.getSalePrice());
			list.add(line);
			amount += g.getSalePrice() * item.getQuantity();
			value += g.getValuePrice() * item.getQuantity();
		}
		return order(nextId++, new Date(), list, amount, value);
	}

	/** 一个待付款的网上支付储值卡订单 */
	private static MallOrderDTO order(long id, Date time, List<MallOrderGoodsDTO> list, double amount, double value) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setId((long) i + 1);
		}
		MallOrderDTO o = new MallOrderDTO();
		o.setId(id);
		o.setOrderNo(MallOrderImpl.orderNo(id, time));
		o.setType(CardGoodsImpl.CARD_GOODS);
		o.setTypeName("购卡");
		o.setStatus(WAITING);
		o.setStatusName("待付款");
		o.setCreatedTime(time);
		o.setOrderGoodsList(list);
		o.setOrderAmount(CardImpl.round(amount));
		o.setTotalValueAmount(CardImpl.round(value));
		o.setOrderPayType(ONLINE);
		o.setOrderPayTypeName("网上支付");
		return o;
	}

	/** 种子里网上买下的一张储值卡的订单（MallOrderImpl 记为已完成） */
	static MallOrderDTO paidOrder(CardImpl.Card c) {
		MallOrderGoodsDTO line = new MallOrderGoodsDTO();
		line.setGoodsName(String.format("%.0f元储值卡", c.denomination));
		line.setQuantity(1);
		line.setUnitPrice(c.denomination);
		return order(c.id, c.created, new ArrayList<>(List.of(line)), c.denomination, c.denomination);
	}

	void contexts(HttpServer server) {
		server.createContext(PAY_PATH, this::payPage);
	}

	/** 支付页：?pay_orderid=&pay_identityid=&pay_other= */
	private void payPage(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		MallOrderDTO o = null;
		String phone = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("pay_orderid") && kv.length == 2 && kv[1].matches("\\d{1,18}")) {
				o = backend.impl(MallOrderImpl.class).order(Long.parseLong(kv[1]));
			} else if (kv[0].equals("pay_identityid") && kv.length == 2) {
				phone = kv[1];
			}
		}
		String body;
		if (o == null) {
			body = "<p>订单不存在</p>";
		} else {
			StringBuilder goods = new StringBuilder();
			for (MallOrderGoodsDTO g : o.getOrderGoodsList()) {
				goods.append("<p>").append(g.getGoodsName()).append(" ×").append(g.getQuantity()).append("</p>");
			}
			body = "<h3>订单 " + o.getOrderNo() + "</h3>" + goods + "<p>账号 " + phone + "</p><p>应付 ¥"
					+ String.format("%.2f", o.getOrderAmount()) + "</p><p>订单未支付：此处无法进行网上支付</p>";
		}
		byte[] page = ("<html><head><meta charset=\"utf-8\"><title>易宝支付</title></head><body>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(o == null ? 404 : 200, page.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(page);
		}
	}
}

/*
 * Collects human-readable Chinese labels for interaction events in nested static final classes,
 * one per screen or feature, so a caller writes a path such as
 * EventLabels.LoginLabels.loginButton. Most values join the screen name and the control name with
 * an underscore; CategoryLabels and one DetailLabels entry use a hyphen instead. Many nested
 * classes reuse a field name such as backButton, so only the enclosing class name tells those
 * labels apart. All fields are static final String literals, so their values are inlined into the
 * classes that read them, and none of the classes holds instance state.
 */
package com.elnofen.hai360.base;

/**
 * Suppresses every warning the compiler or IDE would raise for this class and all its nested
 * classes, unused constants included. Because the scope is all, a warning caused by a later edit
 * in this file is hidden too, so new code here gets no such check.
 */
@SuppressWarnings("all")
public final class EventLabels {

	/** 优惠券选择事件 */
	public static final class CouponSelectLabels {
		/** 选择 */
		public static final String pickButton = "优惠券选择_选择";
		/** 使用 */
		public static final String useButton = "优惠券选择_使用";
		/** 信息 */
		public static final String infoButton = "优惠券选择_信息";
		/** 返回键 */
		public static final String backButton = "优惠券选择_返回键";
		/** 确定 */
		public static final String confirmButton = "优惠券选择_确定 ";
	}

	/** 我的收藏页事件 */
	public static final class FavoriteLabels {
		/** 全部 */
		public static final String allTab = "我的收藏_全部";
		/** 降价 */
		public static final String priceDropTab = "我的收藏_降价";
		/** 已失效 */
		public static final String invalidTab = "我的收藏_已失效";
	}

	/** 优惠券列表页事件 */
	public static final class CouponLabels {
		/** 未使用 */
		public static final String unusedTab = "优惠券_未使用";
		/** 已使用 */
		public static final String usedTab = "优惠券_已使用";
		/** 已过期 */
		public static final String expiredTab = "优惠券_已过期";
		/** 返回键 */
		public static final String backButton = "优惠券_返回键";
	}

	/** 找回密码事件 */
	public static final class FindPasswordLabels {
		/** 返回按钮点击 */
		public static final String backButton = "找回密码_返回";
		/** 发送邮件按钮点击 */
		public static final String sendEmailButton = "发送邮件";
	}

	/** 注册事件 */
	public static final class RegisterLabels {
		/** 返回 */
		public static final String backButton = "注册_返回";
		/** 提交注册 */
		public static final String submitButton = "注册_提交注册";
	}

	/** 登录事件 */
	public static final class LoginLabels {
		/** 返回 */
		public static final String backButton = "登录_返回";

		/** 登录 */
		public static final String loginButton = "登录_登录";

		/** 去注册 */
		public static final String registerButton = "登录_去注册";

		/** 忘记密码 */
		public static final String forgotPasswordButton = "登录_忘记密码";
	}

	/** 系统设置事件 */
	public static final class SettingsLabels {
		/** 通知设置 */
		public static final String notifySettings = "设置_通知设置";

		/** 清理缓存 */
		public static final String clearCache = "设置_清理缓存";

		/** 反馈 */
		public static final String feedback = "设置_反馈";

		/** 评价 */
		public static final String rate = "设置_评价";

		/** 关于我们 */
		public static final String aboutUs = "设置_关于我们";

		/** 退出登录 */
		public static final String logout = "设置_退出登录";
	}

	/** 用户中心事件 */
	public static final class UserCenterLabels {

		/** 点击登录 */
		public static final String loginEntry = "我_点击登录";

		/** 全部订单 */
		public static final String allOrders = "我_全部订单";

		/** 收货地址 */
		public static final String address = "我_收货地址";

		/** 系统设置 */
		public static final String settings = "我_系统设置";

		/** 待付款 */
		public static final String pendingPayOrders = "我_待付款订单";

		/** 待收货 */
		public static final String pendingReceiveOrders = "我_待收货订单";

		/** 设置头像 */
		public static final String avatarSettings = "我_设置头像";

		/** 优惠券 */
		public static final String coupon = "我_优惠券";
	}

	/** 身份证事件 */
	public static final class IdCardLabels {
		/** 取消 */
		public static final String cancelButton = "身份证_取消";
		/** 保存 */
		public static final String saveButton = "身份证_保存";
	}

	/** 地址列表页 */
	public static final class AddressListLabels {
		/** 返回 */
		public static final String backButton = "地址列表_返回";
		/** 保存 */
		public static final String saveButton = "地址列表_保存";
		/** 设置默认 */
		public static final String setDefaultButton = "地址列表_设为默认";
		/** 删除 */
		public static final String deleteButton = "地址列表_删除";
		/** 编辑 */
		public static final String editButton = "地址列表_编辑";
		/** 选中 */
		public static final String selectButton = "地址列表_选中";
	}

	/** 订单列表页 */
	public static final class OrderListLabels {
		/** 返回 */
		public static final String backButton = "订单列表_返回";
		/** 去付款 */
		public static final String payNowButton = "订单列表_去付款";
		/** 查看物流 */
		public static final String logisticsButton = "订单列表_查看物流";
		/** 确认收货 */
		public static final String confirmReceiptButton = "订单列表_确认收货";
		/** 订单详情 */
		public static final String orderDetailButton = "订单列表_订单详情";
		/** 取消订单 */
		public static final String cancelOrderButton = "订单列表_取消订单";
	}

	/** 核对订单 */
	public static final class OrderCheckLabels {
		/** 添加地址 */
		public static final String addAddressButton = "核对订单页_添加地址";
		/** 支付方式 */
		public static final String paymentMethod = "核对订单也_支付方式";
		/** 选择优惠券 */
		public static final String chooseCouponButton = "核对订单也_选择优惠券";
		/** 备注 */
		public static final String remark = "核对订单页_备注";
		/** 返回 */
		public static final String backButton = "核对订单页_返回";
		/** 去结算 */
		public static final String settleButton = "核对订单页_去结算";
	}

	/** 购物车事件 */
	public static final class CartLabels {
		/** 去逛逛 */
		public static final String goShoppingButton = "购物车_去逛逛";

		/** 商家勾选 */
		public static final String shopCheck = "购物车_商家勾选";

		/** 商品勾选 */
		public static final String goodsCheck = "购物车_商品勾选";

		/** 全部勾选 */
		public static final String checkAll = "购物车_全部勾选";

		/** 删除 */
		public static final String deleteButton = "购物车_删除";

		/** 数量 */
		public static final String quantityControl = "购物车_数量控制";

		/** 去结算 */
		public static final String settleButton = "购物车_去结算";
	}

	/** 分类事件 */
	public static final class CategoryLabels {
		/** 搜索按钮 */
		public static final String searchButton = "分类-搜索";

		/** 一级 tab */
		public static final String level1Tab = "分类-1级";

		/** 二级 tab */
		public static final String level2Tab = "分类-2级";
	}

	/**
	 * Holds the product detail screen's labels, each starting with the same detail-screen name. As
	 * a static nested class it needs no EventLabels instance, so
	 * EventLabels.DetailLabels.buyNowButton can be read directly. Being final, it cannot be
	 * subclassed, so new detail labels go here as further fields.
	 */
	public static final class DetailLabels {
		/** 返回 */
		public static final String backButton = "详情_返回";
		/** 分享 */
		public static final String shareButton = "详情_分享";
		/** 规格选择 */
		public static final String specChoice = "详情_规格选择";
		/** 点击图片 */
		public static final String clickImage = "详情_点击图片";
		/** 立即购买 */
		public static final String buyNowButton = "详情_立即购买";
		/** 加入购物车 */
		public static final String addToCartButton = "详情_加入购物车";
		/** 查看购物车 */
		public static final String viewCartButton = "详情_查看购物车";
		/** 关闭规格选择 */
		public static final String closeSpecChoice = "详情-关闭规格选择";
	}

	/** 商品列表 */
	public static final class GoodsListLabels {
		/** 点击商品 */
		public static final String clickGoods = "商品列表_点击商品";
		/** 排序 */
		public static final String sort = "商品列表_排序";
		/** 返回 */
		public static final String backButton = "商品列表_返回";
	}

	/** 搜索事件 */
	public static final class SearchLabels {
		/** 直接搜索 */
		public static final String directSearch = "搜索_直接搜索";
		/** 历史搜索 */
		public static final String historySearch = "搜索_历史搜索";
		/** 热门 */
		public static final String hotSearch = "搜索_热门";
		/** 取消 */
		public static final String cancelButton = "搜索_取消";
	}

	/** 首页事件 */
	public static final class HomeLabels {
		/** 搜索按钮 */
		public static final String searchButton = "首页_搜索";

		/** 广告 */
		public static final String banner = "首页_广告";

		/** 频道 */
		public static final String channel = "首页_频道";

		/** 小广告 */
		public static final String smallBanner = "首页_小广告";

		/** 商品 */
		public static final String goods = "首页_商品";

		/** 加载页数 */
		public static final String loadPageCount = "首页_加载页数";
	}

	/** 退出 */
	public static final class ExitLabels {
		/**
		 * ExitLabels has only this one field. Unlike most labels, its value carries no screen name
		 * or separator, so code that splits labels on the underscore gets the whole value back as
		 * a single part.
		 */
		public static final String exit = "退出";
	}
}

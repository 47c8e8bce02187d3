/*
 * Provides the payment entry point: it keeps one payment plugin and either pays at once or creates
 * an order first. init must run before use, because until then payPlugin is null and pay,
 * isSupport and getOrderExtension do nothing or return false or null. orderAndPay validates the
 * parameters on the main thread, then reads the current channel. Channel 1 goes straight to pay,
 * and any other channel hands the data to an STSSAggOrderTask. pay reports a "buy" analytics event
 * when that is supported, then calls the plugin.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.defaultSdk.STSSAggDefaultPay;
import com.valtevik.sdk.interfaces.ISTSSAggPay;
import com.valtevik.sdk.task.STSSAggOrderTask;
import com.valtevik.sdk.utils.PluginFactory;
import com.valtevik.sdk.utils.STSSAggCheckUtils;

import java.net.URLEncoder;

/**
 * <p>SDK支付PAY中间类。</p>
 * 负责下单和调用支付插件进行支付
 */
public class STSSAggPay
{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static STSSAggPay instance = null; //单例
    private ISTSSAggPay payPlugin; //支付插件
    /**
     * This field is public, but no code here reads or writes it.
     */
    public STSSPayParams mPayParams = null; //支付信息

    private STSSAggPay()
    {

    }

    /**
     * 获取STSSAggPay的实例对象
     * @return
     * 返回STSSAggPay的实例对象
     */
    public static STSSAggPay getInstance()
    {
        if (null == instance)
        {
            instance = new STSSAggPay();
        }
        return instance;
    }

    /**
     * 获取支付订单扩展信息，没有支付插件时返回null
     */
    public String getOrderExtension()
    {
        if(payPlugin == null)
            return null;

        return payPlugin.getOrderExtension();
    }

    /**
     * 初始化SDK的支付类，
     * 通过PluginFactory实例化支付插件类，
     * 如果没有实例化到任何支付插件，则实例化默认插件STSSAggDefaultPay。
     */
    public void init()
    {
        // If the factory returns no plugin, the default plugin is used, so payPlugin is non-null
        // once init has returned.
        payPlugin = (ISTSSAggPay) PluginFactory.getInstance().initPlugin(2);

        if (payPlugin == null) //判断是否实例化的支付插件为null，如果为null，则实例化默认插件。
        {
            payPlugin = new STSSAggDefaultPay();
        }
    }

    /**
     * 判断sdk是否支持某个接口。
     * @param event 接口名称
     * @return
     * true：sdk支持这个接口；false：sdk不支持这个接口。
     */
    public boolean isSupport(String event)
    {
        if (payPlugin == null)
        {

            return false;
        }

        return payPlugin.isSupportMethod(event);
    }

    /**
     * 下单并支付 <p>会先校验参数， 传参通过STSSPayParams.java的set方法来添加</p>
     * @param data 支付参数
     */
    public void orderAndPay(final STSSPayParams data)
    {
        STSSAggSdk.getInstance().runOnMainThread(new Runnable()
        {
            public void run()
            {
                // The call is recorded before validation, so even a request that fails the check
                // counts as made.
                STSSAggCheckUtils.getInstance().setApiList("orderAndPay");
                if (!data.check())
                {
                    return;
                }
                // The channel string must be numeric, or parseInt throws inside the Runnable.
                if (Integer.parseInt(STSSConstants.sdkParams.getCurrChannel()) == 1) //渠道为1时直接执行pay()
                {
                    STSSAggPay.getInstance().pay(data);
                }
                else
                {
                    String url = STSSAggSdk.getInstance().getURL("qnAgg_url_order");
                    String orderExtension = getOrderExtension();
                    if(orderExtension != null)
                    {
                        try
                        {
                            // If encoding throws, the exception is printed and the unencoded
                            // extension is passed on.
                            orderExtension = URLEncoder.encode(orderExtension, "UTF-8");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // The order URL and the optional extension go to the task, which receives the
                    // pay data through execute.
                    STSSAggOrderTask task = new STSSAggOrderTask(url, orderExtension);
                    task.execute(data);
                }
            }
        });
    }

    /**
     * <p>STS AGG支付接口。</p>
     * 调用支付插件进行支付，应通过orderAndPay接口调用。
     * @param data 支付参数
     */
    public void pay(final STSSPayParams data)
    {
        if (payPlugin == null)
        {
            return;
        }

        STSSAggSdk.getInstance().runOnMainThread(new Runnable()
        {
            public void run()
            {
                if (STSSAggAnalytics.getInstance().isSupport("buy")) //上报购买事件
                {
                    // The price and buy count are parsed from strings, so non-numeric values throw
                    // before payPlugin.pay is reached.
                    float price = Float.valueOf(data.getPrice());
                    int buyNum = Integer.valueOf(data.getBuyNum());
                    STSSAggAnalytics.getInstance().buy(data.getProductName(), buyNum, price);
                }
                payPlugin.pay(data);
            }
        });
    }

}

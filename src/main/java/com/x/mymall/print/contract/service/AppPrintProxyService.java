package com.x.mymall.print.contract.service;

import com.x.mymall.print.contract.dto.PrintDataDTO;
import com.x.mymall.print.contract.dto.PrintDeviceDTO;

import java.util.List;

/**
 * (PrintProxy)应用层接口
 */
public interface AppPrintProxyService {

    /**
     * 上报打印机列表
     */
    void submitPrintDeviceList(PrintDeviceDTO[] printDeviceDTOS);

    /**
     * 获取各个打印机通道内容队列的首个待打印内容
     * @param channelName 打印队列名称
     */
    PrintDataDTO getPrintDataFromQueueFromChannelName(String channelName);

    /**
     * 获取任意打印机的第一个队列的内容
     */
    PrintDataDTO getPrintDataFromQueue();

    /**
     * 获取该商家上报的所有打印机列表
     */
    List<PrintDeviceDTO> getMyPrintDeviceList();


}

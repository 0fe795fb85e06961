package com.x.mymall.unify.contract.service;

import com.x.mymall.unify.contract.dto.UnifyPhotoDTO;

import java.util.List;

/**
 * 通用商品相册的开放类，调用通用商品相册服务
 */
public interface AppUnifyPhotoService {
    /**
     * 获取通用商品相册列表（直接获取相册中的图片）
     * @param unifyId 通用商品ID
     * @param pageNum 页面页码
     * @param pageSize 页面大小
     * @return UnifyPhotoDTO
     */
    List<UnifyPhotoDTO> getUnifyPhoto(Long unifyId, Integer pageNum, Integer pageSize);

    /**
     * 通用商品图片详情，点击完后，直接显示大图的详情
     * @param albumId 相册ID
     * @param index 索引
     * @param type 0，无；1，上；-1，下
     * @return
     */
    UnifyPhotoDTO getUnifyPhotoInfo(Long albumId, Long index, Integer type);
}

/*
 * Operations an adapter exposes so a dragged grid can reorder, hide or remove items by position.
 */
package com.pelvato.CustomUtil.views;

public interface DragGridBaseAdapter {
    public void reorderItems(int oldPosition, int newPosition);
    
    public void setHideItem(int hidePosition);
    
    public void removeItem(int position);
}

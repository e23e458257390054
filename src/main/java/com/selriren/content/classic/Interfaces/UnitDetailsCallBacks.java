package com.selriren.content.classic.Interfaces;

import com.selriren.content.classic.model.UnitContent;

/**
 * Receives the unit tapped in the unit list.
 */
public interface UnitDetailsCallBacks {
    void onUnitContentSelected(UnitContent unitContent, int position);
}

/*
 * Generic success and failure callbacks whose payload type each call picks.
 */
package com.eltedor.modules.setting.interfaces;

public interface ISettingInterface {
     <T> void showSuccess(T t);

     <T> void showFail(T t);
}

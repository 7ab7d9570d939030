package com.ralbebex.jaltatia.control;

import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.model.DLNADevice;

import app.jaltatia.JaltaTiaController;

import dlna.DlnaController;

public class ControllerFactory {

    /**
     * A device carrying a DLNA device gets a DlnaController; every other device gets an
     * JaltaTiaController.
     */
    public static JaltaTiaControllerInterface createController(JaltaTiaDevice device) {

        if (device.getDlnaDevice() != null) {

            return createController(device.getDlnaDevice());
        } else {

            return new JaltaTiaController(device);
        }
    }

    /**
     * 根据 DLNA 设备创建对应的控制器
     *
     * @param device DLNA 设备
     * @return 控制器
     */
    public static JaltaTiaControllerInterface createController(DLNADevice device) {

        return new DlnaController(device);
    }
}

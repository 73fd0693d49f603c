/*
 * Stand-in for the robot chat screen, which is not in these files: goRobotView refuses.
 */
package com.robot.voice.lib.robotchart;

public class RobotChartUiManager {
    private static final RobotChartUiManager instance = new RobotChartUiManager();

    public static RobotChartUiManager getInstance() {
        return instance;
    }

    public int goRobotView() {
        throw new UnsupportedOperationException("the robot chat screen is not in this build");
    }
}

// Stand-in for the uni-app runtime's component data; the component only hands it on.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}

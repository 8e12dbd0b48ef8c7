package common.umeng.tools.net.model;

public class Selector {
}

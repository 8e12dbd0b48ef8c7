package common.umeng.tools.dns;

import org.xbill.DNS.ResolverConfig;

/**
 * The first DNS server of the system, as dnsjava sees it (its dns.server property comes first).
 */
class SystemDnsConfig {
    private static SystemDnsConfig instance;

    static synchronized SystemDnsConfig getInstance() {
        if (instance == null) {
            instance = new SystemDnsConfig();
        }
        return instance;
    }

    String getServer() {
        try {
            return ResolverConfig.getCurrentConfig().server().getAddress().getHostAddress();
        } catch (Throwable e) {
            return null;
        }
    }
}

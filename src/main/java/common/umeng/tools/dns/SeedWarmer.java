/*
 * Forces the shared SecureRandom to seed itself, then clears the seeding flag.
 */
package common.umeng.tools.dns;

final class SeedWarmer implements Runnable {

    @Override
    public void run() {
        DnsUdpChannel.random.nextInt();
        DnsUdpChannel.seeding = false;
    }
}

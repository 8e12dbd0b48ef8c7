/*
 * Extends dnsjava's Message: one constructor builds a recursive A query for a host, and the other
 * parses a wire-format reply whose first IPv4 answer getAddress returns.
 */
package common.umeng.tools.dns;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * An A query for one host, or a parsed answer.
 */
public class DnsMessage extends Message {

    public DnsMessage(String host) throws UnknownHostException {
        super();
        try {
            getHeader().setFlag(Flags.RD);
            // The name is made absolute against the root, and a name dnsjava cannot parse surfaces
            // as UnknownHostException.
            addRecord(Record.newRecord(Name.fromString(host, Name.root), Type.A, DClass.IN), Section.QUESTION);
        } catch (TextParseException e) {
            throw new UnknownHostException(host);
        }
    }

    public DnsMessage(byte[] wire) throws IOException {
        super(wire);
    }

    /**
     * The 4 bytes of the first A record in the answer section, else null.
     */
    public byte[] getAddress() {
        List<Record> answers = getSection(Section.ANSWER);
        // Non-A records, such as CNAMEs, that come before the address are skipped; an answer with
        // no A record gives null.
        for (Record record : answers) {
            if (record instanceof ARecord) {
                return ((ARecord) record).getAddress().getAddress();
            }
        }
        return null;
    }
}

// Stand-in for outside code that no registry serves under this name: the provider of an upload
// file's channel.
package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface c_2 {
    FileChannel a() throws IOException;
}

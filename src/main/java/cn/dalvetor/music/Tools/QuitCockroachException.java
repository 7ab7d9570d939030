/*
 * An unchecked exception, visible only inside this package, that carries just a message.
 */
package cn.dalvetor.music.Tools;

final class QuitCockroachException extends RuntimeException {
    public QuitCockroachException(String message) {
        super(message);
    }
}

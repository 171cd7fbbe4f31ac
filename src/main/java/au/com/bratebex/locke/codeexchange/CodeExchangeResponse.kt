/*
 * An empty type for a completed code exchange; it holds no data.
 */
package au.com.bratebex.locke.codeexchange

internal class CodeExchangeResponse

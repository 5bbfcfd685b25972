/*
 * Store registers handlers of this shape by method reference or lambda.
 */
package standin;

/**
 * Answers one SOAP method: returns the "return" element of the METHODResponse, or throws
 * call.fail(code) for an answer whose code is in the reply's Header.
 */
public interface SoapMethod {
	Xml answer(SoapCall call) throws Exception;
}

/**
 * What a response handler script of an HTTP request file can use: the client and the response.
 */
interface HttpClientVariables {
  set(name: string, value: string | null): void;
  get(name: string): string | null;
  isEmpty(): boolean;
  clear(name: string): void;
  clearAll(): void;
}

interface HttpClient {
  /** Variables kept across requests. */
  global: HttpClientVariables;

  /** Declares a test; it fails when the function throws. */
  test(name: string, func: () => void): void;

  /** Fails the running test with the message when the condition is false. */
  assert(condition: boolean, message?: string): void;

  /** Prints the text to the response handler's output. */
  log(text: string): void;
}

interface HttpResponse {
  body: string | object;
  headers: { [name: string]: string };
  status: number;
  contentType: { mimeType: string; charset: string };
}

declare const client: HttpClient;
declare const response: HttpResponse;

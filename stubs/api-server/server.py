#!/usr/bin/env python3
"""Stand-in for the app's API server (ApiSplashScreen.php, ApiContent.php, ApiContact.php), its
content pages and its documents. Every answer is computed from the request and data.json; the
documents are served from files/, and uploads are saved in a temporary folder.

It listens at the app's base URL setting, base_url in src/main/res/values/strings.xml.
Run: python3 stubs/api-server/server.py
"""
import json
import os
import re
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
STRINGS = os.path.join(HERE, '..', '..', 'src', 'main', 'res', 'values', 'strings.xml')
BASE_URL = re.search(r'<string name="base_url">([^<]+)</string>', open(STRINGS).read()).group(1)
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
FILES = os.path.join(HERE, 'files')
UPLOADS = os.path.join(tempfile.gettempdir(), 'api-server-uploads')
TYPES = {'.pdf': 'application/pdf', '.doc': 'application/msword', '.xls': 'application/vnd.ms-excel',
         '.ppt': 'application/vnd.ms-powerpoint',
         '.docx': 'application/vnd.openxmlformats-officedocument.wordprocessingml.document',
         '.xlsx': 'application/vnd.openxmlformats-officedocument.spreadsheetml.sheet',
         '.pptx': 'application/vnd.openxmlformats-officedocument.presentationml.presentation'}


def failure(rc, description):
    return {'Rc': rc, 'Description': description}


def category(cat_id):
    return next((c for c in DATA['Categories'] if c['CatId'] == cat_id), None)


def content_item(content):
    return {'ContentId': content['ContentId'], 'Title': content['Title'], 'Date': content['Date'],
            'Category': category(content['CatId'])['Name'],
            'ShareLink': BASE_URL + 'konten/' + content['ContentId'],
            'Detail': BASE_URL + 'detail/' + content['ContentId']}


def splash_screen(form):
    return {'Rc': '00', 'Description': 'Sukses', 'dataCat': DATA['Categories'], 'Section': DATA['Sections']}


def content_list(form):
    cat = category(form.get('CatId', ''))
    if cat is None:
        return failure('05', 'Kategori tidak ditemukan')
    page = int(form['Page']) if form.get('Page', '').isdigit() else 0
    size = DATA['PageSize']
    items = [c for c in DATA['Contents'] if c['CatId'] == cat['CatId']][(page - 1) * size:page * size]
    if page < 1 or not items:
        return failure('01', 'Tidak ada data lagi')
    return {'Rc': '00', 'Description': 'Sukses', 'DataContent': [content_item(c) for c in items]}


def content_detail(form):
    content = next((c for c in DATA['Contents'] if c['ContentId'] == form.get('ContentId')), None)
    if content is None:
        return failure('04', 'Konten tidak ditemukan')
    return {'Rc': '00', 'Description': 'Sukses', 'Content': content_item(content)}


def contact(fields, files):
    os.makedirs(UPLOADS, exist_ok=True)
    saved = []
    for name, (filename, data) in files.items():
        with open(os.path.join(UPLOADS, os.path.basename(filename)), 'wb') as out:
            out.write(data)
        saved.append('%s %s (%d byte)' % (name, filename, len(data)))
    received = ', '.join('%s=%s' % (k, fields[k]) for k in sorted(fields))
    return {'Rc': '00', 'Description': 'Diterima %s; file: %s' % (received, ', '.join(saved) or '-')}


def detail_page(content_id):
    content = next((c for c in DATA['Contents'] if c['ContentId'] == content_id), None)
    if content is None:
        return None
    links = ''.join('<li><a href="%slp/files/%s">%s</a></li>' % (BASE_URL, d, d) for d in DATA['Documents'])
    viewer = 'https://docs.google.com/viewer?url=%slp/files/%s' % (BASE_URL, DATA['Documents'][0])
    other = str(int(content_id) % len(DATA['Contents']) + 1)
    return ('<html><body><h1>%s</h1><p>%s</p><ul>%s</ul><p><a href="%s">Lihat daring</a></p>'
            '<p><a href="%sdetail/%s">Konten lain</a></p></body></html>'
            % (content['Title'], content['Date'], links, viewer, BASE_URL, other))


def parse_multipart(body, content_type):
    """Text parts as fields, parts with a filename as (filename, bytes)."""
    boundary = re.search(r'boundary="?([^";]+)"?', content_type).group(1).encode()
    fields, files = {}, {}
    for part in body.split(b'--' + boundary)[1:-1]:
        head, _, data = part[2:].partition(b'\r\n\r\n')
        data = data[:-2]
        disposition = re.search(rb'content-disposition:([^\r\n]*)', head, re.I).group(1).decode()
        name = re.search(r'name="([^"]*)"', disposition).group(1)
        filename = re.search(r'filename="([^"]*)"', disposition)
        if filename:
            files[name] = (filename.group(1), data)
        else:
            fields[name] = data.decode('utf-8')
    return fields, files


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        path = urlsplit(self.path).path.lstrip('/')
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        content_type = self.headers.get('Content-Type', '')
        if content_type.startswith('multipart/form-data'):
            fields, files = parse_multipart(body, content_type)
        else:
            fields = {k: v[0] for k, v in parse_qs(body.decode('utf-8')).items()}
            files = {}
        if path == 'ApiSplashScreen.php':
            answer = splash_screen(fields)
        elif path == 'ApiContent.php' and fields.get('Method') == 'ContentList':
            answer = content_list(fields)
        elif path == 'ApiContent.php' and fields.get('Method') == 'ContentDetail':
            answer = content_detail(fields)
        elif path == 'ApiContact.php':
            answer = contact(fields, files)
        else:
            answer = failure('99', 'Permintaan tidak dikenal: %s' % path)
        self.send(200, 'application/json', json.dumps(answer).encode('utf-8'))

    def do_GET(self):
        path = urlsplit(self.path).path
        match = re.fullmatch(r'/(?:detail|konten)/(\d+)', path)
        if match and detail_page(match.group(1)):
            self.send(200, 'text/html; charset=utf-8', detail_page(match.group(1)).encode('utf-8'))
            return
        name = path[len('/lp/files/'):] if path.startswith('/lp/files/') else ''
        file = os.path.join(FILES, os.path.basename(name))
        if name and os.path.isfile(file):
            with open(file, 'rb') as f:
                self.send(200, TYPES.get(os.path.splitext(name)[1], 'application/octet-stream'), f.read())
        else:
            self.send(404, 'text/plain', b'Not found')

    def send(self, status, content_type, data):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


if __name__ == '__main__':
    address = urlsplit(BASE_URL)
    ThreadingHTTPServer((address.hostname, address.port), Handler).serve_forever()
